package sn.mobile.cmscan.ht.entity;

public class DeptMidInfo {
    public String DeptName;//部门名称
    public String DeptType;//部门类型, 1-直营中心，2-代理商，3-分拨网点
    /**
     * These defaults apply when nothing else is set: midway not allowed, settlement mode 1,
     * receiving available.
     */
    public String IsNeedMidway  ="0" ;//是否充许中转标识
    public String DeptMode      ="1" ;//部门结算模式, 1-托管模式，2-物流模式
    public int IsForBidden    =1 ;//收货状态，1-可用，0-不可用
    public String MidwayDeptName;//默认中转部门名称
    public double AmountShfRate;//基准收货费
    public double MaxAmountShf;//收货费上限
    public double MinAmountShf;//收货费下限
}
