/*
 * Holds order form values in public fields and has no behaviour. Every amount, weight and count is
 * a String, so callers must parse them before doing arithmetic. The only ints are the IsForhd and
 * IsForDelivery flags.
 */
package sn.mobile.cmscan.ht.entity;

// 订单信息
public class OrderFormInfo {
    public String OrderId;
    public String FreightBXF;
    public String OrderNo;
    //预约订单编号
    public String PreOrderId;
    public String  PreOrderNo;
    public String PreDate;
    public String AmountBxf;
    public String AmountBzf;
    /**
     * AmountBXF and AmountBXFRate differ from AmountBxf only in letter case and are separate
     * fields, so set and read the one the caller actually uses.
     */
    public String AmountBXF;
    public String AmountBXFRate;
    public String AmountBZF;
    public String AmountShf;
    public String AmountCod;
    public String OrderDate;
    public String Consignee;
    public String ConsigneeMobile;
    public String Shipper;
    public String ShipperMobile;
    public String ItemPkg;
    public String ItemDesc;
    // 返货
    public int IsForhd;
    // 司机提货
    public int IsForDelivery;
    public String ItemList;
    public String TotalQty;
    public String TotalKgs; //重量
    public String TotalCbm; //体积
    // 送达的部门名称
    public String DiscDeptName;
    // 订单备注
    public String OrderRemark;
    // 合同号
    public String ContractNo;
    // 合同金额
    public String ContractAmount;
    public String   RefFreight;
    public String   OrderStatus;
    public String   AmountFreight;
    public String   AmountFreightPt;
}
