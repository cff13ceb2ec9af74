/*
 * Holds, field for field, a web order being created: shipper and consignee with their region codes
 * and addresses, item details, contract and reference numbers, and the fee fields. Most amounts
 * are Strings, but AmountFreightPt, AmountYJPT and IsForHd are ints, so callers have to format or
 * parse each one to match.
 */
package sn.mobile.cmscan.ht.entity;

public  class CreateWebOrder {
    /**
     * An int actual-received freight, paired with the String theoretical AmountFreight on the next
     * line.
     */
    public int AmountFreightPt;//实收运费 
    public String AmountFreight;//理论运费 
    public int  AmountYJPT;//实收预付金 
    public String AmountYJ;//预付金 
    public String DiscDeptName;  
    public String IsForPickup;//是否自提 
    public String IsForPackage;//是否包装 
    public int IsForHd;//是否回单 
    public String BillDeptName;     
    public String ShipperName;        
    /**
     * ShipperLoc holds the city-level code, while ShipperLoc1 to ShipperLoc4 run from province
     * down to the detailed address, as their comments state.
     */
    public String ShipperLoc;  //托运部门n级行政区划代码(此处为地级市)
    public String ShipperLoc1;//托运部门1级行政区划代码(此处为省)
    public String ShipperLoc2;//托运部门2级行政区划代码
    public String ShipperLoc3;//托运部门3级行政区划代码(此处为县)
    public String ShipperLoc4;//托运部门4级行政区划代码(详细地址)
    public String ShipperAddr;  
    public String OrderRemark;      
    public String BankAccount;
    public String BankAccountLc;
    public String BankName;
    public String TotalQty; 
    public String RefNo2; 
    public String TotalKgs; 
    public String TotalCbm; 
    public String UnitPrice; 
    public String DestDeptName; 
    public String Default6;    
    public String ConsigneeName;       
    public String ConsigneeMobile; 
    /**
     * The consignee location fields follow the same naming as the ShipperLoc set, but no level is
     * stated for them here.
     */
    public String ConsigneeLoc; 
    public String ConsigneeLoc1; 
    public String ConsigneeLoc2; 
    public String ConsigneeLoc3; 
    public String ConsigneeLoc4; 
    public String ConsigneeAddr;   
    public String ItemName; 
    public String ItemDesc; 
    public String ItemPkg; 
    public String Default5;      
    public String OrderInsUser; 
    public String OrderNo; 
    public String OrderStatus; 
    public String OrderType; 
    public String PreOrderId;  
    public String WebOrderHdrId; 
    public String  CustomerName; 
    public String ServiceLevel; 
    public String CompanyId; 
    public String UpdCode; 
    public String ShpContractNo; 
    public String MidItemName; //中文品名
    public String  AmountBxf;//保险费
    /**
     * Per its comment, AmountBxfRate carries the declared value rather than a rate; the premium
     * itself is AmountBxf.
     */
    public String AmountBxfRate;//声明价值
    public String RefNo1; 
    public String RefNo3; 
    public String RefNo4; 
    public String PrefixItemName; 
    public String ContractType; 
    public String  AmountBzf;
    public String AmountCod; 
    public String AmountShf;//收货费
    public String PreOrderNo; 
    public String  CustomerIdcard;
    public String ContractNo; 
    public String CustomerMobile; 
    public String CustomerTel;       
    public String ShipperMobile; 
    /**
     * Shipper and Consignee are separate fields from ShipperName and ConsigneeName; nothing in
     * this class ties their values together.
     */
    public String Shipper; 
    public String Consignee; 
}
