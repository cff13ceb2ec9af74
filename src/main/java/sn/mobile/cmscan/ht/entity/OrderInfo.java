/*
 * Serializable order record with public fields, so an instance can be passed as a Serializable
 * extra. It declares no serialVersionUID, so the JVM computes one from the class shape. Adding or
 * removing fields changes that value and stops data written with the earlier shape from being read
 * back.
 */
package sn.mobile.cmscan.ht.entity;

import java.io.Serializable;

/**
 * 订单信息
 *
 */
public class OrderInfo implements Serializable {
    public String OrderId;
    public String OrderNo;
    public int HdMode;
    public String OrderDate;
    public String Consignee;
    public String ConsigneeAddr;
    public String ConsigneeMobile;
    public String ItemList;
    public String TotalQty;
    public String ItemName;
    public String ItemDesc;
    public String AmountTf;
    public String CurrentDeptName;
    public String DestDeptName;
    //实际收款
    public String AmountCodFact;
    public String AmountCod;
    public String AmountDsyf;
    public String AmountFreight;
    public String AmountKf;
    public String AmountShf;
    public String AmountSxf;
    public String AmountJhf;
    public String LoadTime;
    public String OrderRemark;
    public String OrderSales;
    public String OrderStatus;
    public String Shipper;
    public String ShipperAddr;
    public String ShipperMobile;
    public String BankName;
    public String BankAccount;
    public String ContractNo;
    public String TotalAmount;
    public String DiscDeptName;
    public String AmountXf;
    public String TotalAmountXf;
    public String TotalAmountTf;
    public String BillDeptName;
    public String RefNo;
    public String IsForDelivery;
    public String AmountBzf;
    public String AmountBxf;
    public String AmountBxfRate;
    public String ShpTime;
    public String RcvTime;
    public String TotalRev;
    public String CustomerName;
    public String ArriveTime;
    public String CompanyId;
    public String ShipperIdCard;
    public String ShpPic;
    public String AmountTransfer;
    public String IsForhd;
    public String DlvrDeptNo;

    public String DiscDeptId;

    public String AmountYjf;//佣金费

    public String AmountHd;//回单费用

    /**
     * AmountSxfPt and AmountOts2Pt are Strings, while every other field ending in Pt here is an
     * int, so code handling the Pt values cannot treat them all alike.
     */
    public String AmountSxfPt;

    /**
     * HdCount is kept as a String and must be parsed before it is used as a number.
     */
    public String HdCount;

    public String CodToTime;
    public int AmountJhfPt;//接货费 固定

    public String AmountYj;
    public int AmountYjPt;
    public int AmountCodPt;
    public int AmountShfPt;
    public int AmountFreightPt;
    public int AmountBzfPt;
    public String AmountOts2;
    public String AmountOts2Pt;
    public String AmountOts1;
    public int AmountOts1Pt;
    public int AmountTransferPt;

    public String ServiceLevel;
}
