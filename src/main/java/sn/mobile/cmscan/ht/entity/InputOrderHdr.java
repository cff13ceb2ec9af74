/*
 * Holds an entered order's header: print state, parties, routing departments, items and every fee.
 * The quoted amounts are Strings, while the actual-received (Pt) counterparts and HdMode are ints.
 * So several fees appear twice, once as text and once as an integer.
 */
package sn.mobile.cmscan.ht.entity;

public  class InputOrderHdr {
	/**
	 * A String flag, "0" for not printed and "1" for printed as its comment states, not a boolean.
	 */
	public String IsPrinted ;              //是否已打印 0-未打印 1-已打印   
	public String OrderNo   ;              //寄件订单号                       
	public String OrderRemark;                 //物品备注                     
	public String ShipperMobile;              //托运电话                     
	public String Shipper    ;                 //托运人                      
	public String ConsigneeMobile;           //收货人手机                     
	public String Consignee    ;           //收货人                     
	public String ConsigneeTel     ;           //收件人电话                     
	/**
	 * Per their comments, DestDeptName is the receiving sorting point, DiscDeptName is the
	 * consigning department, and BillDestDeptName carries the destination for delivery navigation.
	 */
	public String DestDeptName   ;          //收货部门(分拣地)                    
	public String DiscDeptName    ;          //托运部门 
	public String BillDestDeptName;//目的部门名称的派件导航                                   
	public String ItemName         ;           //品名                    
	public String TotalQty         ;           //总件数                    
	public String ItemList         ;           //货物清单                    
	public String ContractNo       ;           //合同号                    
	public String OrderSales       ;           //销售单号                    
	public String AmountTf         ;           //提付金额                    
	public String AmountCod        ;           //代收款                    
	public String IsForhd          ;           //是否回单                    
	public String AmountBxf        ;           //保险费                    
	public String AmountBxfRate    ;           //声明价值                    
	public String AmountTransfer   ;           //中转费                    
	/**
	 * An int actual amount beside the String quoted AmountTransfer; the same pairing holds for
	 * freight, other fees 1 and 2, the receiving fee, packaging and the deposit.
	 */
	public int AmountTransferPt    ;           //实收中转费                    
	public String AmountFreight    ;           //运费                    
	public String AmountShf        ;           //收货费                    
	public int AmountFreightPt     ;           //实收运费                    
	public String AmountXf         ;           //转送费                    
	public String AmountHdf        ;           //回单费                    
	public String AmountBzf       ;            //包装费                    
	public String SerialNum        ;           //指定车号                    
	public String AmountOts1       ;           //其它费用1                    
	public int AmountOts1Pt        ;           //实收其它费用1                    
	public String AmountOts2       ;           //其它费用2                    
	public int AmountOts2Pt        ;       //实收其它费用2                        
	public String AmountYj         ;           //预付金                    
	/**
	 * Per its comment, OrderId names a designated container, just as SerialNum names a designated
	 * vehicle number.
	 */
	public String OrderId          ;           //指定货柜                    
	public String IsForDelivery    ;           //是否送货                    
	public String AmountAlloc2     ;           //Ⅱ级分拨费                    
	public String AmountAlloc1     ;           //I级分拨费                    
	public int AmountShfPt         ;           //实收收货费      
	public int AmountBzfPt         ;           //实收包装费                        
	public int AmountYjPt          ;           //实收定金                        
	public String EditRemark       ;           //修改备注                    
	/**
	 * Int receipt mode, where 0 is not signed, 1 is signed-receipt return and 2 is signed; it sits
	 * beside the separate String IsForhd flag above.
	 */
	public int HdMode              ;           //回单模式 0-非签收 1-签单返还 2-签收                        

}
