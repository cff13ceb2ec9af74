/*
 * Collects the request bodies for waybill, customer, stock-count, delivery, payment-collection,
 * cash-payment and photo-upload calls as inner classes of one Serializable base. Each class is a
 * bag of public fields with no logic, and callers fill them in directly, so amounts, dates, flags
 * and lists all travel as strings unless a field says otherwise. Every inner class except
 * UploadPhotoParameter extends the outer class and so is Serializable. None of the inner classes
 * is static, so each instance needs an enclosing OrderParameter, as in new OrderParameter().new
 * GetOrderIdParameter().
 */
package sn.mobile.cmscan.ht.presenter.parameter;

import java.io.Serializable;

/**
 * 运单查询请求参数
 */
public class OrderParameter implements Serializable {

    /**
     * Nothing here assigns defaults, so any filter the caller leaves unset stays null rather than
     * empty.
     */
    public class GetDepartmentListParameter extends OrderParameter {
        //固定参数名
        public String DeptName;//当前部门拼音
        public String DeptType;//部门类型
        public String DeptQryChar;//用户输入部门拼音缩写
    }

    /**
     * The department ID field is spelled deptId in lower case, unlike the capitalised names used
     * everywhere else in this file; any code that reads these fields by name sees that exact
     * spelling.
     */
    public class GetOrderIdParameter extends OrderParameter {
        public String deptId;//当前部门ID
        public String DeptName;//当前部门拼音
    }

    /**
     * OrderNoList is a single string, not a collection, so the caller must pack several waybill
     * numbers into it.
     */
    public class GetOrderListForPrintParameter extends OrderParameter {
        public String OrderNoList;//待打印运单号列表
    }

    /**
     * The begin and end dates are separate strings, and nothing here checks that the begin date
     * comes first or that either one is set.
     */
    public class GetOrderListParameter extends OrderParameter {
        //固定参数名
        public String OrderDateBgn;//开始日期
        public String OrderDateEnd;//结束日期
        public String EmpCode;//用户代码
        //非固定参数名
        public String BillDeptName;//发件公司
        public String OrderNo;//运单号
        public String ContractNo;//客户代码
        public String Shipper;//发件人
        public String ShipperMobile;//发件人手机
        public String Consignee;//收件人
        public String ConsigneeMobile;//收件人手机
    }

    /**
     * LisAccurate is carried as text, not as a boolean, so whatever value the caller puts in is
     * passed on unchanged.
     */
    public class GetOrderSingleParameter extends OrderParameter {
        public String OrderNo;//订单号
        public String LisAccurate;//LisAccurate
    }

    public class GetOrderTrackingParameter extends OrderParameter {
        public String OrderNo;//订单号
        public String UserCode;//用户代码
    }

    public class GetShpConCustParameter extends OrderParameter {
        public String ShipperMobile;//发件人手机
    }

    public class GetCustomerParameter extends OrderParameter {
        public String ContractNo;//客户代码
        public String ContractName;//客户简称
        public String DeptName;//当前部门拼音
    }

    /**
     * Carries every waybill header value for an edit in one object. Flags such as IsForDelivery
     * and IsForHd are the strings true or false and MobileIsChanged is 0 or 1, as the field
     * comments show, not Java booleans, so a mistyped value is not caught at compile time.
     */
    public class OrderHdrEditParameter extends OrderParameter {
        public String IpAddress;
        public String AmountOts2Pt;
        public String Default8;
        public String AmountTransferPt;
        public String MobileIsChanged;  // 0-否、1-是
        public String AmountHdf;
        public String AmountTf;
        public String AmountOts1;
        public String ProvinceName;
        public String AmountOts3Pt;
        public String OrderInsUser;
        public String AmountShfPt;
        public String MidwayRemark;
        public String ContractNo;   //客户编号
        public String AmountBzfPt;
        public String AmountFreight;
        public String AmountFreightPt;
        public String ItemName;
        public String AmountDsyf;
        public String OrderId;   //运单序号
        public String AmountYjPic;
        public String OrderRemark;   //备注
        public String AmountBxfRate;
        public String AmountYjPt;
        public String AmountTransfer;
        public String OrderDate;   //日期
        public String AmountYjaccount;
        public String Shipper;   //发件人
        public String ManualOrderNo;   //手工单号
        public String ShipperIdCard;   //发件人身份证
        public String UserCode;   //用户编号
        public String ShipperMobile;   //发件人手机
        public String MidItemName;
        public String OrderType;
        public String ShpContractNo;
        public String Default3;
        public String Default4;
        public String ItemDesc;
        public String InputMode;
        public String Consignee;   //收件人
        public String AmountOts3;
        public String AmountOts1Pt;
        public String AmountYj;
        public String AmountYjBankName;
        public String AmountShf;
        public String BankAccount;   //银行帐号
        public String Default1;
        public String Default2;
        public String ServiceLevel;
        public String CurrentVersion;
        public String ItemInfo;
        public String MachineName;
        public String YLati;   //纬度
        public String AmountBxf;
        public String AmountOts2;
        public String CustomerName;
        public String AmountAlloc1;
        public String AmountXf;
        public String CityName;
        public String UserName;
        public String MidwaySite1;
        public String MidwayInfo;
        /**
         * Because this is a String, leaving it unset gives null, which is neither of the two
         * documented values.
         */
        public String IsForDelivery;   //是否送货 true-是、false-否
        public String ConsigneeMobile;   //收件人手机
        public String AmountCodPt;
        public String BankName;   //银行名称
        public String AmountYjf;
        public String CreateDeptName;
        public String RefNo;   //客户单号
        public String AmountBzf;
        public String OrderSales;
        public String OperType;   //操作类型
        public String PickupPwd;
        public String HdCount;   //接单数量
        public String MidwaySite2;
        public String AmountAlloc2;
        public String IsSms4Pickup;   //是否发送短信
        public String AmountAlloc3;
        public String FromOrderNo;   //中转单号
        public String XLong;   //经度
        public String VoyageId;   //航班号
        public String PrefixItemName;   //品名规则
        public String TotalKgs;   //合计公斤
        public String ConsigneeAddr;   //收件人地址
        public String OrderNo;   //运单号
        public String AmountCod;   //贷款金额
        public String TotalQty;   //数量
        public String BillDeptName;   //发件公司
        public String AmountKf;
        public String ConsigneeTel;   //收件人电话
        public String DiscDeptName;   //目的站点
        public String IsForHd;   //是否接单 true-是、false-否
        public String TotalCBm;   //总体积
        public String IsPrint;   //是否打印
        public String ShipperAddr;   //发件人地址
        public String IsPrintOrder;   //是否打印运单
    }

    /**
     * Identifies the waybill to delete by OrderId and pairs it with the operator, device, location
     * and DeleteReason; unlike the edit body it carries Default5 through Default10 as well.
     */
    public class OrderHdrDeleteParameter extends OrderParameter {
        public String IpAddress;
        public String Default5;
        public String Default7;
        public String Default9;
        public String Default10;
        public String Default8;
        public String OrderId;
        public String MachineName;
        public String Default6;
        public String CurrentVersion;
        public String XLong;
        public String Default4;
        public String YLati;
        public String Default2;
        public String UserCode;
        public String Default3;
        public String UserName;
        public String DeleteReason;
    }

    public class GetCheckStockDtlistParameter extends OrderParameter {//库存明细请求参数
        public String UserCode;//用户代码
        public String StockId;//库存id
    }

    public class GetCheckStockHdrListParameter extends OrderParameter {//获取所有盘点批次信息请求参数
        public String UserCode;//用户代码
    }

    /**
     * Up to ten extra people can be named by putting a user code in Default1 through Default10 and
     * an empty string in each unused slot, as the field comments say. A slot left untouched is
     * null, not the empty string those comments ask for.
     */
    public class CheckStockHdrParameter extends OrderParameter {//新增盘点批次请求参数
        public String UserCode;//用户代码
        public String MachineName;//设备代码
        public String Default1;//空字符("")或人员用户代码
        public String Default2;//空字符("")或人员用户代码
        public String Default3;//空字符("")或人员用户代码
        public String Default4;//空字符("")或人员用户代码
        public String Default5;//空字符("")或人员用户代码
        public String Default6;//空字符("")或人员用户代码
        public String Default7;//空字符("")或人员用户代码
        public String Default8;//空字符("")或人员用户代码
        public String Default9;//空字符("")或人员用户代码
        public String Default10;//空字符("")或人员用户代码
    }

    /**
     * Only OrderDate and OrderNo are marked as fixed; the remaining filters are optional and stay
     * null when not set.
     */
    public class DeliveryOrderManagerParameter extends OrderParameter {
        //固定参数名
        public String OrderDate;//日期
        public String OrderNo;//运单号
        //非固定参数名
        public String BillDeptName;//发件公司
        public String ContractNo;//客户代码
        public String Consignee;//收件人
        public String ConsigneeMobile;//收件人手机
        public String Shipper;//发件人
        public String ShipperMobile;//发件人手机
        public String AmountFreightPt;//接送货
    }

    /**
     * OrderList is one string holding every waybill being signed for, and ConsigneePic is also a
     * string, so the signature travels as a text value rather than as image bytes.
     */
    public class DeliveryOrderParameter extends OrderParameter {
        public String CurrentDeptId;   //当前部门ID
        public String Default3;
        public String Default1;
        public String ConsigneePic;   //收件人签名
        public String Default2;
        public String Default5;
        public String ConsigneeIdCard;
        public String Default4;
        public String UserCode;
        public String OrderList;   //运单列表
        public String MachineName;
        public String ConsigneeRemark;   //签收备注/问题备注
    }

    /**
     * Links a scanned waybill to a stock-count batch through StockId. BarOrderNo holds the scanned
     * barcode number, kept separate from OrderNo.
     */
    public class CheckStockScanEditParameter extends OrderParameter {//新增验证该运单请求参数
        public String OrderNo;//运单号
        public String StockId;//库存id
        public String UserCode;//用户代码
        /**
         * This is the only int field in the file, so an unset count reads as 0 rather than null.
         */
        public int CurrRealQty;//扫描数量
        public String MachineName;//设备名称
        public String BarOrderNo;//条码单号
        public String Default1;//视情况需求定
        public String Default5;//视情况需求定
        public String Default6;//视情况需求定
        public String Default7;//视情况需求定
        public String Default8;//视情况需求定
        public String Default9;//视情况需求定
        public String Default10;//视情况需求定
        public String Default4;//视情况需求定
        public String Default2;//视情况需求定
        public String Default3;//视情况需求定
    }

    /**
     * Both keys are strings; the scan list is narrowed by waybill number within one stock batch.
     */
    public class GetCheckStockScanListParameter extends OrderParameter {//扫描明细请求参数
        public String OrderNo;//运单号
        public String StockId;//库存id
    }

    /**
     * The same shape serves both insert and update, so the two cases are not told apart by any
     * field here.
     */
    public class CheckStockResultEditParameter extends OrderParameter {//新增(修改)盘点请求参数
        public String UserCode;//用户代码
        public String StockId;//库存id
        public String Default1;//扩展字段
        public String Default2;//同上
        public String Default3;//同上
        public String Default4;//同上
        public String Default5;//同上
        public String Default6;//同上
        public String Default7;//同上
        public String Default8;//同上
        public String Default9;//同上
        public String Default10;//同上
    }

    /**
     * Only the batch ID is needed to fetch the detailed result list for one stock count.
     */
    public class GetCheckStockResultParameter extends OrderParameter {//查询实盘结果清单请求参数
        public String StockId;//库存id
    }

    /**
     * Shares its single field with the detail-list request; only the call it is sent with tells
     * the summary apart from the detail list.
     */
    public class GetCheckStockTotalResultParameter extends OrderParameter {//查询实盘结果汇总请求参数
        public String StockId;//库存id
    }

    /**
     * OrderList carries the data for several orders in one string, so many waybills can be settled
     * in one request together with the consignee's ID card and signature path.
     */
    public class OrderBalanceRevenueParameter extends OrderParameter {//收款请求参数
        public String CurrentDeptId;//用户部门ID
        public String Default5;//扩展字段
        public String Default1;//同上
        public String Default2;//同上
        public String ConsigneeRemark;//追件反馈备注
        public String Default3;//同上
        public String Default4;//同上
        public String OrderList;//多单收款数据
        public String MachineName;//机器名称
        public String UserCode;//用户代码
        public String ConsigneeIdCard;//收件人身份证号
        public String ConsigneePic;//收件人签名路径
    }

    /**
     * Every filter is an optional string; the waybill, shipper and consignee fields narrow the
     * list of orders waiting for collection.
     */
    public class GetBalanceOrderListParameter extends OrderParameter {//获取收款运单列表请求参数
        public String CurrentDeptName;//当前部门代码
        public String ConsigneeMobile;//收件人手机
        public String ShipperMobile;//发件人手机
        public String Shipper;//发件人
        public String OrderNo;//运单号
        public String Consignee;//收件人
    }

    /**
     * The date range and user code are all strings, and nothing here checks that the begin date
     * comes first.
     */
    public class OrderPayRecordParameter extends OrderParameter {//查询付款记录请求参数
        public String BeginDate;//开始日期
        public String EndDate;//结束日期
        public String UserCode;//用户代码
    }

    /**
     * AmountHf, AmountCod, AmountCodStuff and OrderCount are all strings, so the caller must
     * format any totals, and nothing here checks that they agree with the orders packed into
     * OrderList.
     */
    public class CashPayParameter extends OrderParameter {
        public String IpAddress;         //IpAddress登录时的IP
        public String ChangeDate;        //ChangeDate缴款单日期
        public String MachineName;        //MachineName设备名
        public String AmountHf;           //AmountHf缴款金额
        public String UserCode;           //UserCode用户代码
        public String CodChgMode;         //CodChgMode缴款方式
        public String PicName;            //PicName二维码
        public String AmountCod;          //AmountCod贷款金额
        public String YLati;              //YLati纬度
        public String DeptName;           //缴款部门
        public String OrderCount;          //订单数量
        public String XLong;              //XLong经度
        public String BankAccount;        //BankAccount银行账号
        public String BankName;           //BankName银行名称
        public String CodChgNo;           //CodChgNo缴款单号
        public String UserName;           //UserName用户名称
        public String DeptId;             //DeptId登陆人所在部门ID
        public String AmountCodStuff;     //AmountCodStuff物流款
        public String Remark;             //Remark缴款备注
        public String CompanyId;          //CompanyId登陆人所在公司ID
        public String IdCard;             //IdCard身份证
        public String OrderList;          //OrderList运单列表
        public String CustomerIdCard;     //CustomerIdCard客户身份证
        public String CustomerTel;        //CustomerTel客户电话
        public String CustomerName;       //CustomerName客户名称

    }

    /**
     * Describes one cash-payment record with its amount, staff roles and location; PaidAmount is
     * text like every other amount in this file.
     */
    public class GetCashPayOrdersParameter extends OrderParameter {
        public String IpAddress; //IpAddress登录时的IP
        public String CashDate;  //CashDate缴款时间
        public String IsActive;  //IsActive是否有效
        public String DeptName;  //缴款部门
        public String XLong;     //XLong经度
        public String PaidAmount;//PaidAmount缴款金额
        public String YLati;     //YLati纬度
        public String Transactor;//Transactor经手人
        public String Cashier;   //Cashier收银员
        public String CashRemark;//备注
        public String UserName;  //UserName用户名称
        public String DeptType;  //部门类型
        public String MachineName;//MachineName设备名
        public String CashId;    //CashId缴款编号
        public String UserCode;  //UserCode用户代码
        public String DeptNo;    //DeptNo部门编号
    }

    /**
     * Filters the cash-payment order list by a date range, the current department and a user code.
     */
    public class CashPayOrderParameter extends OrderParameter {
        public String BeginDate;  //BeginDate开始时间
        public String CurrentDeptName;  //CurrentDeptName当前部门
        public String EndDate;     //EndDate结束时间
        public String UserCode;     //UserCode用户代码
    }

    public class AmountChangeInfoParameter extends OrderParameter {
        public String OrderNo;  //OrderNo运单号

        /**
         * Declaring this constructor removes the implicit no-argument one, so every instance gets
         * its order number at creation and still needs an enclosing OrderParameter.
         */
        public AmountChangeInfoParameter(String orderNo) {
            this.OrderNo = orderNo;
        }
    }

    /**
     * Unlike its siblings, this class does not extend OrderParameter, so it is not Serializable,
     * even though it still needs an enclosing instance to be created.
     */
    public class UploadPhotoParameter {//上传图片
        public String UserCode;//用户编码
        public String DeptId;//用户部门ID
        public String UserName;//用户名
        public String DeptName;//部门名称
        public String OrderNo;//运单号
        public String ImgName;//图片名称
        public String ImgAddr;//图片路径
        public String ImgType;//图片类型
        public String ReasonType;//原因(快运)
        public String Remark;//备注(快运)
        public String ImgTypeName;//图片类型名称
    }
}
