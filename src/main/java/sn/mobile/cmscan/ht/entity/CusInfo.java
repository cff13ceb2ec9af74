package sn.mobile.cmscan.ht.entity;

import java.io.Serializable;

/**
 * Serializable so it can travel in an Intent or Bundle. It declares no serialVersionUID, so
 * changing its fields changes the computed one.
 */
public class CusInfo implements Serializable{
    public String preOrderId;//寄件Id
    public String consignee; // 收件人
    public String consigneeMobile;// 收件人电话
    public String shipper;// 寄件人
    public String shipperMobile;// 寄件人电话
    public String beginDate;//寄件开始时间
    public String endDate;//寄件结束时间
    public String orderStatus;//寄件状态
    public String billDeptName;//发货营业部
    public String discDeptName;//收货营业部
    public String isNeedMidway; // 是否充许中转标识
}
