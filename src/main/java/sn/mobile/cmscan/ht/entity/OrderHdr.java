/*
 * Public-field holder for an order header that mixes String amounts with int companion fields
 * ending in Pt, and carries a nested Customer reference. Only a few fields start with a set value:
 * AmountShfPt, AmountOts3Pt and EditType start at 0, and isPrint starts as the string "0". Every
 * other field starts as null, zero or false.
 */
package sn.mobile.cmscan.ht.entity;

// 订单信息
public class OrderHdr {
    //合同号
    public String ContractNo;
    //托运人
    public String Shipper;
    //托运手机
    public String ShipperMobile;
    //托运人身份证号码
    public String ShipperIdCard;
    //货物品名(查询)
    public String ItemName;
    //货物品名后缀
    public String ItemPkg;
    //品名前缀
    public String ItemDesc;
    //收货人
    public String Consignee;
    //收货手机
    public String ConsigneeMobile;
    //货物件数(查询)
    public String TotalQty;
    //代收货款
    public String AmountCod;
    //回单费用及版本
    public String AmountBxf;
    //保单费用
    public String AmountBzf;
    /**
     * Each int field ending in Pt sits beside a String amount with the same stem. The pairing
     * exists only in the names, and nothing here keeps the two in step.
     */
    public int AmountBzfPt;
    public String AmountBzfRate;
    //运输费用
    public String AmountTransfer;
    public int AmountTransferPt;
    public String AmountAlloc1;
    public String AmountAlloc2;
    public String AmountOts1;
    public int AmountOts1Pt;
    public String AmountOts2;
    public int AmountOts2Pt;
    public String AmountOts3;

    //返货
    public String IsForHd;
    //货物是否送货
    public String IsForDelivery;
    //到达地(查询)
    public String DestDeptName;
    //来源地 制单部门
    public String BillDeptName;
    public String CurrentDeptName;

    //货物体积
    public String ItemCbm;
    //货物重量
    public String ItemKgs;
    //预约时指定的时间(查询)
    public String ShpTime;
    public String OrderStatus;
    //订单备注
    public String OrderRemark;

    //货号(查询)
    public String OrderNo;


    //订单号
    public String OrderId;
    public String PreOrderId;
    /**
     * These four quantities are ints, unlike the String TotalQty, so they can be summed without
     * parsing.
     */
    public int ItemQtyD;
    public int ItemQtyO;
    public int ItemQtyZ;
    public int ItemQtyT;
    public String CompanyId;
    public String CustomerName;
    //送达地点(查询)
    public String DiscDeptName;

    //货物规格
    public String ItemDes;
    public String ItemList;
    public String VoyageNo;
    public String VoyageId;
    //到达时间
    public String ArriveTime;
    //托运人图片
    public String ShpPic;
    public String RcvTime;
    //订单创建时间
    public String OrderInsTime;


    /**
     * These names are spelled Frienght. The AmountFreight field further down is a separate field
     * and is not linked to them.
     */
    public String AmountFrienghtXf;
    public String AmountFrienghtTf;


    //送返货
    public String AmountFrienghtHdf;
    public int AmountShfPt = 0;

    //市场支付
    public int AmountOts3Pt = 0;
    public int EditType = 0;
    public int HdMode;
    public String PrintItemQty;
    public int isFreightLock;//是否锁定下单运费
    public String AmountYongJin;//佣金

    public int AmountYongJinPt;
    public String AmountShf;
    public int AmountFreightPt;
    /**
     * These three amounts are doubles, unlike the String amounts around them, so they read 0.0
     * rather than null when never set.
     */
    public double minAmountShf;  //最小送货费
    public double maxAmountShf;  //最大送货费
    public double lAmountShf;  //应收送货费
    public String standardFreight;   //标准运费
    public String amountYongJinName; //佣金 户名
    public String amountYongJinTel; //佣金 电话
    public String amountYongJinAccount; //佣金 账号
    public String prefixItemName;
    public String midItemName;
    public String orderInsUser;
    public String moblieIsChange;//手机号码是否更改
    /**
     * Holds a reference to a Customer object, which stays null until assigned.
     */
    public  Customer customer;
    public boolean isOrderNo;//打印是否标记运行号
    public String IsRapid;//是否加急
    public String IsSpeical;
    public String WithinRangeSpn;
    /**
     * Kept as the text "0" rather than a boolean or int, so compare it as a string.
     */
    public String isPrint = "0";
    // 订单总价
    public String TotalAmount;

    //运费
    public String AmountFreight;
    public String FinalDestDeptName;
}
