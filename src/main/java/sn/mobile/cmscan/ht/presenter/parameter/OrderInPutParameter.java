package sn.mobile.cmscan.ht.presenter.parameter;

/**
 * 运单接单参数
 */
public class OrderInPutParameter {

    /**
     * Every field is a String left null until set, including amounts, quantities, flags and
     * coordinates. Numbers and true/false values must be turned into text by the caller. Unlike
     * OrderParameter, this class does not implement Serializable.
     */
    public String IpAddress;   //IpAddress
    public String IsForDelivery;   //是否接配
    public String AmountXf;   //AmountXf
    public String Default5;   //Default5
    public String AmountFreight;   //AmountFreight
    public String Default7;   //Default7
    public String AmountOts2Pt;   //AmountOts2Pt
    public String Default9;   //Default9
    public String MidwaySite2;   //MidwaySite2
    public String AmountCod;   //贷款金额
    public String PickupPwd;   //提货密码
    public String Default10;   //Default10
    public String TotalQty;   //运单数量
    public String BillDeptName;   //BillDeptName
    public String VoyageId;   //VoyageId
    public String Default8;   //Default8
    public String AmountAlloc1;   //AmountAlloc1
    public String CityName;   //CityName
    public String UserName;   //UserName
    public String AmountTransferPt;   //AmountTransferPt
    public String MobileIsChanged;   //MobileIsChanged
    public String MidwaySite1;   //MidwaySite1
    public String MidwayInfo;   //MidwayInfo
    public String IsForHd;   //是否接单
    public String DiscDeptName;   //DiscDeptName
    public String AmountTf;   //AmountTf
    public String AmountOts1;   //AmountOts1
    public String ConsigneeMobile;   //ConsigneeMobile
    public String ProvinceName;   //ProvinceName
    public String AmountOts3Pt;   //AmountOts3Pt
    public String OrderInsUser;   //OrderInsUser
    public String AmountShfPt;   //AmountShfPt
    public String MidwayRemark;   //MidwayRemark
    public String ContractNo;   //ContractNo
    public String PreOrderId;   //PreOrderId
    public String AmountBzfPt;   //AmountBzfPt
    public String AmountFreightPt;   //AmountFreightPt
    public String ItemName;   //ItemName
    public String BankName;   //BankName
    public String AmountHd;   //AmountHd
    public String AmountYjPic;   //AmountYjPic
    public String CreateDeptName;   //网点名称
    public String OrderRemark;   //运单备注
    public String AmountBxfRate;   //AmountBxfRate
    public String XLong;   //XLong
    public String MachineName;   //MachineName
    public String AmountYjPt;   //AmountYjPt
    public String AmountTransfer;   //AmountTransfer
    public String PrefixItemName;   //品名前缀
    public String RefNo;   //客户单号
    public String OrderDate;   //录入日期
    public String AmountBzf;   //AmountBzf
    public String Shipper;   //发件人
    public String OrderSales;   //运单来源
    public String UserCode;   //UserCode
    public String ShipperMobile;   //ShipperMobile
    public String MidItemName;   //MidItemName
    public String OrderType;   //OrderType
    public String ShpContractNo;   //ShpContractNo
    public String IsPrinted;   //IsPrinted
    public String Default3;   //Default3
    public String Default4;   //Default4
    public String ItemDesc;   //ItemDesc
    public String DicDeptTel;   //DicDeptTel
    public String Default1;   //Default1
    public String Default2;   //Default2
    public String InputMode;   //录入方式
    public String Consignee;   //联系人
    public String IsSpecial;   //IsSpecial
    public String ConsigneeTel;   //ConsigneeTel
    public String AmountOts3;   //AmountOts3
    public String AmountOts1Pt;   //AmountOts1Pt
    public String AmountAlloc2;   //AmountAlloc2
    public String AmountYj;   //AmountYj
    public String AmountYjBankName;   //AmountYjBankName
    public String AmountShf;   //AmountShf
    public String AmountAlloc3;   //AmountAlloc3
    public String ServiceLevel;   //ServiceLevel
    public String CurrentVersion;   //CurrentVersion
    public String AmountYjAccount;   //AmountYjAccount
    public String ItemInfo;   //ItemInfo
    public String OrderId;   //OrderId
    public String FromOrderNo;   //中转单号
    public String IsRapid; //是否快件
    public String OrderNo;   //订单号
    public String YLati; //YLati
    public String AmountBxf;   //AmountBxf
    public String AmountOts2;   //AmountOts2
}
