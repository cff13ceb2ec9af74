/*
 * Holds one order header as a plain data object with no methods: every field is public and
 * mutable, so callers read and write the fields directly. Most values are Strings, amounts and
 * quantities included. The Pt fields and several totals and counters are int, and two allocation
 * fields are double. Fields without an initializer start as null (String) or 0 (int, double); only
 * IsSpeical and IsRapid start with a value.
 */
package sn.mobile.cmscan.ht.entity;

public class YuwinOrderHdr {
    public String OrderNo;
    // 目的部门名称
    public String DestDeptName;
    public String DisePrintName;

    public String BrandId;
    public String DeptFormName;
    public String DeptFromeName;
    public String MidwayDeptName;
    public String FinaleDeptName;
    public String OrderSales;
    public String ContractNo;
    public String OrderId;
    // 是否VIP
    public int VipType;
    // 开单部门名称
    public String BillDeptName;
    public String BillProvince;
    public String BillCity;

    // 到达部门名称
    public String DiscDeptName;
    public String Province;
    public String DiscCity;
    public String BillDeptType;
    public String BillDeptMode;
    public String DiscDeptType;
    public String DiscDeptMode;


    public String DisctPrintDeptName;
    public String DiscManageTerm;
    public String DDFlcLIimitSts;
    public String DlvrDeptNo;
    public String Shipper;
    public String ShipperIdcard;
    //寄件人电话
    public String ShipperMobile;
    public String Consignee;
    //收件人地址
    public String ConsigneeAddr;
    //收件人电话
    public String ConsigneeMobile;
    public String AmountCod;
    public String AmountFreight;
    //运费支付方式
    public int AmountFreightPt;
    public String AmountShf;
    public int AmountShfPt;

    public String AmountXF;
    /**
     * Java names are case-sensitive, so this int is a separate field from the String AmountXF
     * above, and writing one never changes the other.
     */
    public int AmountXf;
    public int TotalAmountXF;

    public String AmountTF;
    /**
     * Likewise a separate field from the String AmountTF; the two names differ only in letter
     * case, and the types differ too.
     */
    public int AmountTf;
    public int TotalAmountTF;
    public String AmountBxf;
    public String AmountBxfRate;
    public String AmountBzf;
    public int AmountBzfPt;

    public String AmountYj;

    public int AmountHdf;
    public int TotalAmountHDF;
    public String AmountTransfer;
    public int AmountTransferPt;

    public String AmountOts1;
    public int AmountOts1Pt;
    public String AmountOts2;
    public int AmountOts2Pt;
    public String ItemList;
    public String ItemName;
    public String ItemDesc;
    public String ItemPkg;

    public String AmountYjAccount;
    public String AmountYjPhone;
    public String AmountYjPic;
    public int AmountYjPt;
    /**
     * The two allocation amounts are the only double fields; left unset, they read 0.0.
     */
    public double AmountAlloc1;
    public double AmountAlloc2;
    public String BillPrintDeptName;
    public String BillDestDeptName;

    public String DestPrintDeptName  ;
    //标签号码
    public String LabelPrintNo;
    public String GroupPrintName;


    public String RcvTime;

    public String OrderRemark;
    public String TotalRev;
    public String PrintAllocRule;
    public int CustomerCount;
    public int  SysLable;
    public int  SysSub;
    public int SysCustomer;
    public int HdMode;

    public int IsForhd;
    public int IsForDelivery;
    public int SubCount;
    public String PreOrderId;
    public String PrintCount;
    public  String PrintQty;
//    特殊件标识
    public String IsSpeical  = "0";
    public String TotalQty;
    public String  TotalItemQty;
    public String TotalKgs;
    public String TotalCbm;
    public String LastOrderDate;
    public String OrderDate;
    public String ConsigneeXLong;
    public String ConsigneeYLati;
    public String ConsigneeDistance;
    /**
     * Also defaults to "0", the same way IsSpeical does.
     */
    public String  IsRapid = "0";
}
