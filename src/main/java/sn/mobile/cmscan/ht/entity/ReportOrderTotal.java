/*
 * Serializable report summary. Its fastjson annotations map several fields to JSON keys with other
 * names, for example totalAmountCod from TotalCod and totalAmountDff from TotalOts3. The counts
 * are ints and the money fields are doubles, so values missing from the JSON read as zero.
 * TotalAmountXf and totalAmountXf differ only in case and have no annotation, so they are separate
 * fields.
 */
package sn.mobile.cmscan.ht.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ReportOrderTotal implements Serializable {

    @JSONField(name = "OrderDate" )
    public String orderDate;

    @JSONField(name = "CurrentDeptName")
    public String currentDeptName;

    @JSONField(name = "BillDeptName")
    public String billDeptName;
    @JSONField(name = "DiscDeptName")
    public String discDeptName;
    /**
     * endDate, startDate and reportType carry no annotation, so fastjson matches them by their
     * Java names.
     */
    public String endDate;
    public String startDate;
    public String reportType;
    @JSONField(name = "OrderCount")
    public int orderCount;
    //订单数量
    @JSONField(name = "TotalQty")
    public int totalQty;
    //总计费用
    @JSONField(name = "TotalAmount")
    public double totalAmount;
    //代收货款
    @JSONField(name = "TotalCod")
    public double totalAmountCod;
    //制封费用
    public double totalAmountXf;
    //空运费用
    @JSONField(name = "TotalAmountFreightXf")
    public double totalAmountFreightXf;
    //送货费用
    @JSONField(name = "TotalAmountShfXf")
    public double totalAmountShfXf;
    //保险费用
    public double TotalAmountXf;
    @JSONField(name = "TotalBzf")
    public double totalAmountBzf;
    //保险费用
    @JSONField(name = "TotalAmountBzfXf")
    public double totalAmountBzfXf;
    //送货费用
    @JSONField(name = "TotalShf")
    public double totalAmountShf;
    //市场支付
    @JSONField(name = "TotalOts3")
    public double totalAmountDff;
}
