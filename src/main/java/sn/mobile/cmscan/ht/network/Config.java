/*
 * Collects the relative paths of the server's service endpoints as public static strings.
 * RetrofitUtil joins BaseUrl onto the host held in AppApplication.IP to form the base URL. Each
 * endpoint path is given to an IService call as its per-call URL, which Retrofit resolves against
 * that base. The fields are not final, so any code can reassign them at run time.
 */
package sn.mobile.cmscan.ht.network;

public class Config {
    /**
     * A full host-and-port prefix kept as a plain string; RetrofitUtil.getBaseUrl reads
     * AppApplication.IP, not this field.
     */
    public static String BaseIP="http://203.0.113.10:2012/";
    /**
     * Ends in a slash because Retrofit requires a base URL to end with one. The endpoint paths
     * carry no leading slash, so they resolve under this folder rather than at the host root.
     */
    public static String BaseUrl = "MobileHT_EP/Implement/";
    public static String OrderBaseUrl = "MobileHT/Implement/";
    public static String GetTruckDB = "PublicService.svc/GetTruckDriverList";
    public static String GetTruckDBVersion = "PublicService.svc/GetTruckDBVersion";
    public static String GetOrderTracking = "OrderService.svc/GetOrderTracking";
    public static String GetOrderSingle = "OrderService.svc/GetOrderSingle";
    public static String InsSystemException = "PublicService.svc/SystemExceptionIns";
    //添加极光推送信息
    public static String AddJPushMessage = "OrderService.svc/JpushMsgEdit";
    //发送极光推送通知
    public static String SendJpushMsg = "OrderService.svc/SendJpushMsg";
    //获取所有推送消息
    public static String GetUnMessageList = "OrderService.svc/GetJpushMsg";
    //获取未读消息数量
    public static String GetUnMessageNum = "OrderService.svc/GetJpushMsgCount";
    //运单异常上报的Url
    public static String OrderErrorEdit = "UploadService.svc/OrderErrorEdit";
    /**
     * Same upload service as OrderErrorEdit, but its HdOrderErrorEdit operation.
     */
    public static String OrderHDErrorEdit = "UploadService.svc/HdOrderErrorEdit";


    /**
     * More endpoint paths in the same relative form, resolved against the base URL in the same
     * way.
     */
    public static class Url {
        //获取用户权限
        public static String UserLimit = "PublicService.svc/GetUserRole";
        //获取装货、签收日期
        public static String GetLoadAndSignDate = "PublicService.svc/GetLoadAndSignDate";
        public static String GetNotMentionReport = "ReportService.svc/GetNotMentionReport";
        public static String GetHasBeenReport = "ReportService.svc/GetHasBeenReport";
        public static String GetTheArrivalReport = "ReportService.svc/GetTheArrivalReport";
        public static String GetAmountChangeInfo ="OrderService.svc/GetAmountChangeInfo";
        public static String GetInventoryReportDetails = "ReportService.svc/GetInventoryReportDetails";
        public static String GetReceiptReport ="ReportService.svc/GetReceiptReport";
        //显示或者隐藏上报
        public static String ShowUpAppBtn = "PublicService.svc/ShowUpAppBtn";
        public static String GetNotMentionReportDetails = "ReportService.svc/GetNotMentionReportDetails";
        public static String GetHasBeenReportDetails ="ReportService.svc/GetHasBeenReportDetails";
        public static String GetReceiptReportDetails = "ReportService.svc/GetReceiptReportDetails";
        public static String GetTheArrivalReportDetails = "ReportService.svc/GetTheArrivalReportDetails";
        public static String CashPayEdit = "CashService.svc/CashPayEdit";
        public static String GetCashPayOrderList ="CashService.svc/GetCashPayOrderList";
        
    }

}
