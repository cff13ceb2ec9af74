/*
 * Report row filled by fastjson. Annotated fields take the named JSON key, so amountDff reads
 * AmountOts3, while unannotated fields such as destDeptName and amountCod are matched by their own
 * names.
 */
package sn.mobile.cmscan.ht.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 订单信息
 *
 */
public class ReportOrderList {

    @JSONField(name = "OrderNo")
    public String orderNo;

    @JSONField(name = "BillDeptName")
    public String billDeptName;

    public String destDeptName;
    @JSONField(name = "DiscDeptName")
    public String discDeptName;
    //代收货款
    public double amountCod;
    //制封费用
    public double amountFreight;
    //保险费用
    public double amountBzf;
    //送货费用
    public double amountShf;
    //市场支付
    @JSONField(name = "AmountOts3")
    public double amountDff;
    //总计费用
    public double totalAmount;
}
