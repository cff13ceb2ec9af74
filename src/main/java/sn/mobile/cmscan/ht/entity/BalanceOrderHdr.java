/*
 * Holds an order's balance and sign-off details: amount changed, paid and owed, the parties and
 * their phones, the consignee ID, the receipt picture, the remark, COD and freight.
 */
package sn.mobile.cmscan.ht.entity;

public  class BalanceOrderHdr {

	public String OrderNo; 
	public double ChangeAmount; 
    public double PaidAmount;//已付金额 
    public double MustPaidAmount;  //应该支付金额 
    public String ItemName; 
    public String ItemDesc; 
    public String Consignee; 
    public String ConsigneeMobile; 
    public String Shipper;
    public String ShipperMobile;     
    public String ConsigneeIdcard; //收货人身份证
    public String ConsigneePic; //签收单留存图片 
    public String ConsigneeRemark;//签收备注
    public double AmountCod;//COD
	public double TotalAmountTf ;//运费

}
