/*
 * Smaller order holder in which every value is a String. preOrderId starts with a lowercase letter
 * while all the other names start uppercase.
 */
package sn.mobile.cmscan.ht.entity;

// 订单信息
public class OrderHdrWeb {
    public String preOrderId;
    public String OrderNo;
    public String AmountCod;
    // 费用
    public String AmountBxf;
    // 品名
    public String ItemPkg;
    // 品名
    public String ItemDesc;

    //货物件数
    public String TotalQty;
    // 应收运费空运
    public String AmountFreight;
    // 送货费
    public String AmountShf;

}
