package sn.mobile.cmscan.ht.entity;

import android.content.Intent;

import java.io.Serializable;

/**
 * Plain holder for one order: every field is public and mutable, with no getters or setters. It is
 * Serializable but declares no serialVersionUID, so the default one is computed from the class
 * shape, and adding or removing fields breaks reading instances written before the change.
 */
public class Order implements Serializable {
    /**
     * This Intent is held as an ordinary field; Java serialization only succeeds for fields whose
     * runtime values are themselves serializable.
     */
    public Intent jsonData;
    // 接收请求码
    public int requestCode = 0;
    // 返回结果码
    public int resultCode = 0;
    //订单标号
    public String orderId;
    //订单日期
    public String orderDate;
    //下单地点
    public String deptName;
    //公司名称
    public String userName;
    //货物品名前缀
    public String itemDesc;
    //下单时间
    public String printDate;
    //下单人员
    public String customer;
    //货物名称
    public String itemName;
    //货物品类
    public String itemPkg;
    //装车时间
    public String loadTime;
    //类别（小字）
    public String itemPackage1;
    //规格（小字）
    public String itemPackage2;
    //包装（小字）
    public String itemPackage3;
    //品名（小字）
    public String itemPackage4;
    //入库时间（小字）
    public String itemPackage5;
    //单据编号（小字）
    public String itemPackage6;
    //代收金额（小字）
    public String itemPackage7;
    //数量（小字）
    public String itemQty1;
    //数量（小字）
    public String itemQty2;
    //数量（小字）
    public String itemQty3;
    //数量（小字）
    public String itemQty4;
    //数量（小字）
    public String itemQty5;
    //数量（小字）
    public String itemQty6;
    //数量（小字）
    public String itemQty7;
    //货物数量
    public String totalQty;
    //订单总计
    public String totalAmount;
    //收费重量计费，体积计费，数量计费
    public String orderTotalAmount;
    //起运地
    public String currentDeptName;
    //到达地
    public String destDeptName;
    //送达地
    public String discDeptName;
    //货物体积
    public String totalRev;
    //托运人
    public String shipper;
    //托运人手机号码
    public String shipperMobile;
    //托运人身份证号码
    public String shipperIdCard;
    //托运人地址
    public String shipperAddr;
    //货物规格
    public String itemList;
    //提货联系人
    public String consignee;
    //提货手机号码
    public String consigneeMobile;
    //提货身份证号码
    public String consigneeIdCard;
    //提货地址
    public String consigneeAddr;
    //条形码信息
    public String barCodeNo;
    //提货备注
    public String consigneeRemark;
    //提货人照片 提货人
    public String consigneePic;
    //代收货款
    public String amountCod;
    //空运金额
    public String amountXf;
    //提货费用
    public String amountTf;
    //总费用
    public String totalAmountXf;
    //总费用
    public String totalAmountTf;
    //提货总费用{提货费用+送货费用}
    public String totalAmountThf;
    //快递费用
    public String amountKf;
    //结账方式
    public int paymentMode;
    //制单部门
    public String billDeptName;
    //制单部门
    public String createDeptName;
    //合同号
    public String contractNo;
    //订单备注
    public String orderRemark;
    //运输费用
    public String amountTransfer;
    //付款方式
    public String bankName;
    //付款账户
    public String bankAccount;
    //付款账户
    public String bankAccountPrint;
    //回单号码
    public String refNo;
    //托运人照片 司机名称
    public String bankPic;
    //托运人照片 打印 司机名称
    public String bankPicPrint;
    //回单费用打印
    public String amountBxfRate;
    //回单费用打印
    public String amountBxf;
    //保险费用
    public String amountBzf;
    //提货联系人打印
    public String consigneePrint;
    //送货费 固定
    public int amountShfPt;
    /**
     * These amounts are kept as text and stay null until assigned. Parse them before doing
     * arithmetic. The int *Pt fields default to 0 instead.
     */
    public String amountShf;
    public String amountJhf;
    public String amountCodSxf;
    public String amountDsyf;
    public String amountFreight;
    public String amountYjf;
    //理赔费用
    public String amountOts1;
    //理赔费用
    public String amountOts1Pt;
    //理赔费用
    public String amountOts2;
    //理赔费用
    public String amountOts2Pt;
    //理赔费用
    public String amountOts3;
    //理赔费用
    public String amountOts3Pt;
    /**
     * Each event has a time field and a remark field, both String. Nothing here enforces a time
     * format or fills in one field from the other.
     */
    public String pickUpTime;
    public String pickUpRemark;
    public String sendMoneyTime;
    public String sendMoneyRemark;
    public String returnsTime;
    public String returnsRemark;
    public String reportLossTime;
    public String reportLossRemark;
    //送货方式状态
    public String hdModePrint;
    //金额标记
    public String hdMark = "";
    //制封袋费用
    public int amountFreightPt;
    //结算账户
    public String settleAccount;
    /**
     * Text forms that sit beside the boolean isForDelivery and serviceLevel fields below. Nothing
     * keeps the text and boolean values in step.
     */
    public String isForDeliverySub;
    public String isForHd;
    public String orderNoSub;
    public String serviceLevelSub;
    //打印是否打印货单
    public boolean isPrintOrder;
    //打印是否打印清单
    public boolean isPrintLabel;
    //打印是否打印客户联
    public boolean isPrintCustomer;
    //打印是否打印托运人
    public boolean isPrintDelivery;
    //打印是否开始打印 1是 2否
    public int startPrintLabel;
    //打印是否结束打印 1是 2否
    public int endPrintLabel;
    //打印是否标记运行号
    public boolean isOrderNo;
    //是否送货上门
    public boolean isForDelivery;
    //是否特殊服务
    public boolean serviceLevel;
    //是否航电联运
    public boolean isPrintVoyage;
    /**
     * orderCount is a String here, so a count read from this field must be parsed before use.
     */
    public String imeiNo;
    public String orderCount;
    public String orderNo;
    public String remark;
    //打印是否打印承运联存根联
    public boolean isPrintStub;
    public String dlvrDeptNo;//提货联系方式
    /**
     * Defaults to false, so an order counts as not free unless it is set explicitly.
     */
    public boolean isFree;//是否为免费件
    public String amountHdf;//打印的 接货运费
    //打印是否打印现金支付
    public boolean isPrintCashPay = false;
    public String codToTime; //转账期限
    public String totalAmountKf;//小计
    /**
     * Each int *Pt field and its *PtPrint String are independent fields; assigning one never
     * updates the other.
     */
    public int amountCodPt;    //代收费用  固定
    public String amountCodPtPrint;      //代收费用 打印 固定
    public String amountYongJin;    //佣金  修改
    public int amountYongJinPt;    //佣金 固定
    public String amountYongJinPtPrint;    //佣金 打印 固定
    public int amountTransferPt;      //运输费用 固定
    public String amountTransferPtPrint;      //运输费用 固定
    public String amountFreightPtPrint;   //包装费用 打印 固定
    public int amountBzfPt;    //包装费用 固定
    public String amountBzfPtPrint;    //包装费用 打印 固定
    public int amountJhfPt;    //接货费 固定
    public String amountJhfPtPrint;    //接货费 打印 固定
    public String amountShfPtPrint;    //送货费 打印 固定
    public String itemKgs;//重量
    public String itemCbm;//体积
    public String BusinessType;
    public String TrxId;
    public String amountBzfPrintTf;
    public String amountBzfPrintXf;
    public String amountSxf;
    public int bankNamePt;
    /**
     * Like the rest of this class, these start as null for String fields and 0 for int fields
     * (hdCount, hdMode) until assigned.
     */
    public String currentQty;
    public String destDeptNameStr;
    public int hdCount;
    public int hdMode;
    public String mobile;
    public String operType;
    public String orderList;
    public String orderSales;
    public String orderSize;
    public String paymentAccount;
    public String shpTime;
    public String voyageLoadingTime;
}
