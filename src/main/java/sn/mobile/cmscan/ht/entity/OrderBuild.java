package sn.mobile.cmscan.ht.entity;

// 订单信息
public class OrderBuild {
    // 订单号
    public String OrderNo;
}
