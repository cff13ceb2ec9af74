/*
 * Label print holder that adds print department names to the order fields. IsFordeliery is a
 * String and IsForDelivery is an int, and they are separate fields that differ in both spelling
 * and type.
 */
package sn.mobile.cmscan.ht.entity;

public class OrderLblPrint {
    // 订单号
    public String OrderNo;
    public String ItemName;
    public double AmountShf;
    public String BrandId;
    public String BillDeptName;
    public String BillPrintDeptName;
    public String DiscDeptName;
    public String DiscPrintDeptName;
    public String DestDeptName;
    public String DestPrintDeptName;
    public String DeptFormName;
    // 收货人
    public String Consignee;
    // 起始标签号码
    public int LabelPrintNo;
    public String DlvrDeptNo;
    public String IsFordeliery;
    public int IsForDelivery;
    public int TotalQty;

}
