/*
 * One inventory line in a voyage. AmountYJ, AmountYJPT, AmountTF, AmountXF and AmountFreightPt are
 * ints, while TotalRev, OrderRev, TotalAmountTF and TotalAmountXF are doubles, so fractional
 * values survive only in the doubles.
 */
package sn.mobile.cmscan.ht.entity;

/**
 * 集装箱
 */

public class VoyageInventory {
    public String OrderNo;
    public String DestDeptName;
    public String ItemDesc;
    public String DiscDeptName;
    public int TotalQty;
    public double TotalRev;
    public String DlvrDeptNo;
    public int AmountYJ;
    public String BillPrintName;
    public int AmountYJPT;
    public int AmountTF;
    public int AmountXF;
    public int AmountFreightPt;
    public String SerialNum;
    public String TruckCode;
    public String TransportMode;
    public String DriverName;
    public String LoadDeptName;
    public String PartitionDate;
    public double OrderRev;
    public double TotalAmountTF;
    public double TotalAmountXF;
}
