package sn.mobile.cmscan.ht.entity;

public class NetworkStatus {
    /**
     * Status is a boxed Boolean that starts false. It is null only if null is assigned.
     */
    public Boolean Status = false;//网络状态
    public int currentNet;//当前网络
    public int estimatedTime;//预计流畅时间 单位s
}
