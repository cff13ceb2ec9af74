/*
 * Voyage header holder with String fields only. This includes counts, weights and amounts such as
 * OrderCount, TotalKgs and PrepayAmount, which must be parsed before any arithmetic.
 */
package sn.mobile.cmscan.ht.entity;

// 订单信息
public class VoyageHdr {
    public String VoyageNo;
    public String TruckCode;
    // [集装箱航次]车架号
    public String VoyageId;
    public String VoyageRemark;
    public String DriverMobile;
    public String DriverName;
    public String InsUser;
    // [集装箱航次]目的地
    public String DiscPlaceName;
    public String AmountAlloc2;
    public String PrepayAmount;
    // [集装箱航次]指定提货日期
    public String LoadEtd;
    // [集装箱航次]船公司
    public String VoyageTypeMode;
    // [集装箱航次]集装箱订单
    public String OrderCount;
    // [集装箱航次]货物重量
    public String TotalKgs;
    // [集装箱航次]佣金金额
    public String TotalAmount;
    public String SqlExecute;
}
