package sn.mobile.cmscan.ht.entity;

public  class AllocRate {
    public double  Alloc1;//分拨费比率
    public double  Alloc2;//二级分拨费比率
    public int isShfLock;//是否锁定收货费
    public double  amountShf;//后台的收货费+系统自动根据重量算出来的收货费
    public double  maxAmountShf;//收货费最大值
    public double  minAmountShf;//收货费最小值
    /**
     * deptType holds the code as text, so compare it with "1" or "2", not as a number.
     */
    public String  deptType;//发货部门类型  1-直营中心，2-代理商
}
