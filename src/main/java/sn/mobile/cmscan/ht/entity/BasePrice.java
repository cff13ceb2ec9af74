package sn.mobile.cmscan.ht.entity;

public  class BasePrice {
    public double ReferencePrice; //参考价
    /**
     * Declared as an int, so a fractional rate cannot be held here.
     */
    public int amountBzfRate; //包装费比率
    public String baseDeptType;//根据运输类型取的基准部门类型 自提取的是托运部门的类型，其它为中转和目的部门的类型
    public int isBillFreightLock;//是否锁定托运部运费
    public int isFreightLock;//是否锁定中转和目的部门运费
    public int isAmountBzfRateLock;//是否锁定包装费比率
}
