/*
 * Holds label print data. LableCount and TotalQty are ints and AmountShf is a double, so all three
 * read as zero when unset.
 */
package sn.mobile.cmscan.ht.entity;

public class OrderLabelPrint {
    // 订单号
    public String OrderNo;
    public String ItemName;
    public String BrandId;
    public String BillDeptName;
    public String BillDeptType;
    public String DiscDeptName;
    public String DiscDeptType;
    public String DestDeptType;
    public String DlvrDeptNo;
    public double AmountShf;
    // 数量
    public int LableCount;
    public int TotalQty;

}
