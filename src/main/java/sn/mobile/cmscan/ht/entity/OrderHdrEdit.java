/*
 * Holds editable order header values in public fields only. The same kind of amount can appear
 * under different types, for example the int TotalAmountXF, the int AmountXf and the String
 * AmountXF. A caller therefore has to pick which field it fills and convert numbers to or from
 * text itself.
 */
package sn.mobile.cmscan.ht.entity;

public class OrderHdrEdit {
    public String OrderId;
    //货号
    public String OrderNo;
    //订单备注
    public String OrderRemark;
    //货物名称
    public String ItemName;
    //货物品名后缀
    public String ItemPkg;
    //品名前缀
    public String ItemDesc;
    //打印货物详情
    public String ItemList;
    //是否返货
    public int IsForhd;
    //是否送货上门
    public int IsForDelivery;
    public int HdMode;
    //收货人资料
    public String Consignee;
    // 联系方式
    public String ConsigneeMobile;
    public String ConsigneeAddr;
    //寄货人资料
    public String Shipper;
    // 联系方式
    public String ShipperMobile;

    //送回单的部分等
    public String DeptFormName;
    //回单托运部门
    public String BillDeptName;
    public String BillDestDeptName;
    //接货部门
    public String DiscDeptName;
    //到达部门名称
    public String DestDeptName;
    //打印部门字段
    public String BillPrintDeptName;
    public String DlvrDeptNo;
    public String DisctPrintDeptName;
    public String MidwayDeptName;
    public String DestPrintDeptName;
    public String FinaleDeptName;

    public String BrandId;
    //计费重量
    public String TotalRev;
    //起运地
    public String DeptFromeName;
    public int TotalAmountXF;
    public int TotalAmountTF;
    public String ContractNo;
    public String TotalItemQty;
    /**
     * AmountAlloc1 is a double while AmountAlloc2 is a String, so the two cannot be read or
     * written the same way.
     */
    public double AmountAlloc1;
    public String AmountAlloc2;
    public int AmountFreightPt;
    public int AmountBzfPt;
    public int AmountTransferPt;
    public int AmountOts2Pt;
    public int AmountOts1Pt;
    public int AmountYjPt;
    public int AmountShfPt;
    public String PrintQty;
    public String TotalQty;
    //打印单号
    public String LabelPrintNo;
    /**
     * AmountTf, AmountXf and AmountHdf are ints, so they cannot hold fractional values. The String
     * fields AmountTF and AmountXF below are separate fields that differ only in case.
     */
    public int AmountTf;
    public int AmountXf;
    public int AmountHdf;
    public String AmountBxf;
    public String AmountBxfRate;
    public String AmountOts1;
    //送货费
    public String AmountShf;
    public String AmountOts2;
    public String AmountBzf;
    public String PrintCount;
    public String AmountTransfer;
    //应收运费空 运费快递
    public String AmountFreight;
    public String AmountXF;
    public String AmountTF;
    public String AmountCod;
    //佣金
    public String AmountYj;
}
