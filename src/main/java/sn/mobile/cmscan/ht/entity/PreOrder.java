/*
 * Pre-booked order record in which every field is a String, including the flags IsForDelivery and
 * IsForHd and the AmountFreightPt value. Any numeric or yes/no check must parse the text first,
 * and unset fields are null.
 */
package sn.mobile.cmscan.ht.entity;

/**
 * 预约订单信息
 *
 */
public class PreOrder {
    public String ContractNo;
    public String OrderNo;
    public String PreOrderId;
    public String IsForDelivery;
    public String IsForHd;
    public String ItemDesc;
    public String ItemPkg;
    public String ItemName;
    public String Shipper;
    public String ShipperMobile;
    public String Consignee;
    public String ConsigneeMobile;
    public String BillDeptName;
    public String DestDeptName;
    public String DiscDeptName;
    public String TotalQty;
    public String TotalCbm;
    public String TotalKgs;
    public String OrderRemark;
    public String AmountCod;
    public String AmountBxf;
    public String AmountFreight;
    public String AmountShf;
    public String AmountBzf;
    public String AmountTransfer;
    public String AmountFreightPt;
}
