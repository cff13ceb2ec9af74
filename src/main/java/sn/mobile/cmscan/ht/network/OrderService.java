/*
 * Declares the order-entry endpoints reached through RetrofitUtil.provideOrderService, whose base
 * URL is the stored order host plus "/Services/". Each GET carries its inputs as path segments, so
 * every value, numbers and flags included, travels as a string. Retrofit percent-encodes each
 * value, a "/" in a date or name included, so it stays inside its own segment. Every call returns
 * a raw ResponseBody, so the caller reads the text itself, for example through
 * NetWorkUtil.getDate.
 */
package sn.mobile.cmscan.ht.network;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import sn.mobile.cmscan.ht.presenter.parameter.OrderInPutParameter;

/**
 * Retrofit builds an implementation of this interface at run time; provideOrderService creates a
 * new one on each call.
 */
public interface OrderService {

    /**
     * secondPath picks the operation under OrderHdrService.svc, so one method serves several save
     * endpoints. The order object is sent as a Gson-serialized JSON body.
     */
    @POST("OrderHdrService.svc/{secondPath}")
    Call<ResponseBody> saveOrder(@Path("secondPath") String secondPath, @Body OrderInPutParameter orderinfo);

    /**
     * The last segment is a fixed literal, so this call takes no arguments and always requests the
     * same path.
     */
    @GET("OrderHdrService.svc/GetOrderId/无")
    Call<ResponseBody> getOrderNo();

    /**
     * Example: getPreOrderInfo("P1") requests <order
     * host>/Services/OrderHdrService.svc/GetPreOrderInfo/P1. Retrofit rejects a null path value,
     * so callers must pass text for each placeholder.
     */
    @GET("OrderHdrService.svc/GetPreOrderInfo/{preOrderId}")
    Call<ResponseBody> getPreOrderInfo(@Path("preOrderId") String preorderid);

    /**
     * 二维码识别客户信息使用
     * @param qrstr
     * @return
     */
    @GET("OrderHdrService.svc/ValidateContractNo/{contractNo}")
    Call<ResponseBody> getCustInfo(@Path("contractNo") String qrstr);

    /**
     * 计算运费
     */
    @GET("OrderHdrService.svc/GetAllocRate/{deptName}/{deptType}/{deptMode}/{discDeptName}/{discDeptType}/{discDeptMode}/{discIsNeedMidway}/{shipper}/{printTotalFreight}/{YJFAmountFieight}")
    Call<ResponseBody> getAllocRate(@Path("deptName") String deptName,
                                             @Path("deptType") String deptType,
                                             @Path("deptMode") String deptMode,
                                             @Path("discDeptName") String discDeptName,
                                             @Path("discDeptType") String discDeptType,
                                             @Path("discDeptMode") String discDeptMode,
                                             @Path("discIsNeedMidway") String discIsNeedMidway,
                                             @Path("shipper") String shipper,
                                             @Path("printTotalFreight") String printTotalFreight,
                                             @Path("YJFAmountFieight") String YJFAmountFieight);

    @GET("OrderHdrService.svc/GetAllocRate2/{orderNo}/{orderSale}/{billDeptName}/{discDeptName}/{orderType}/{orderDate}/{amountFreight}/{cubage}/{weight}/{isSpecial}/{isRapid}/{itemQty}/{shipperMobile}/{userCode}")
    Call<ResponseBody> getAllocRate2(@Path("orderNo") String orderNo,
                                              @Path("orderSale") String orderSale,
                                              @Path("billDeptName") String billDeptName,
                                              @Path("discDeptName") String discDeptName,
                                              @Path("orderType") String orderType,
                                              @Path("orderDate") String orderDate,
                                              @Path("amountFreight") String amountFreight,
                                              @Path("cubage") String cubage,
                                              @Path("weight") String weight,
                                              @Path("isSpecial") String isSpecial,
                                              @Path("isRapid") String isRapid,
                                              @Path("itemQty") String itemQty,
                                              @Path("shipperMobile") String shipperMobile,
                                              @Path("userCode") String userCode);

    /**
     * Sends itemDesc, shipperMobile, deptName, totalQty, itemKgs and itemCbm in that URL order. An
     * item description containing spaces or slashes is percent-encoded into one segment.
     */
    @GET("OrderHdrService.svc/GetAmountBzfRate/{itemDesc}/{shipperMobile}/{deptName}/{totalQty}/{itemKgs}/{itemCbm}")
    Call<ResponseBody> getAmountBzfRate(@Path("itemDesc") String itemDesc,
                                                 @Path("shipperMobile") String shipperMobile,
                                                 @Path("deptName") String deptName,
                                                 @Path("totalQty") String totalQty,
                                                 @Path("itemKgs") String itemKgs,
                                                 @Path("itemCbm") String itemCbm);


    /**
     * Seven segments in URL order, from discDeptName first to deptName last. amountFreight and
     * amountAlloc2 travel as separate text values.
     */
    @GET("OrderHdrService.svc/GetAmountShf/{discDeptName}/{amountFreight}/{amountAlloc2}/{within}/{shipperMobile}/{totalQty}/{deptName}")
    Call<ResponseBody> getAmountShf(@Path("discDeptName") String discDeptName,
                                             @Path("amountFreight") String amountFreight,
                                             @Path("amountAlloc2") String amountAlloc2,
                                             @Path("within") String within,
                                             @Path("shipperMobile") String shipperMobile,
                                             @Path("totalQty") String totalQty,
                                             @Path("deptName") String deptName);




    /**
     * The method name getBasePrice maps to the GetBasePrice5 operation. Its twelve segments bind
     * by name, including isSpeical and standfrigent. These names must match the braces exactly, or
     * Retrofit rejects the method when it is first used.
     */
    @GET("OrderHdrService.svc/GetBasePrice5/{deptName}/{discDept}/{destDept}/{itemCbm}/{itemPkg}/{discIsNeedMidway}/{isSpeical}/{isRapid}/{printItemQty}/{shipperMobile}/{standfrigent}/{empCode}")
    Call<ResponseBody> getBasePrice(@Path("deptName") String deptName,
                                             @Path("discDept") String discDept,
                                             @Path("destDept") String destDept,
                                             @Path("itemCbm") String itemCbm,
                                             @Path("itemPkg") String itemPkg,
                                             @Path("discIsNeedMidway") String discIsNeedMidway,
                                             @Path("isSpeical") String isSpeical,
                                             @Path("isRapid") String isRapid,
                                             @Path("printItemQty") String printItemQty,
                                             @Path("shipperMobile") String shipperMobile,
                                             @Path("standfrigent") String standfrigent,
                                             @Path("empCode") String empCode);


    /**
     * 获取登陆返回的Menu
     * @param empId
     * @return
     */
    @GET("LoginService.svc/getMenuListByEmpId/{empId}")
    Call<ResponseBody> getMenuListByEmpId(@Path("empId") String empId);


    //根据货代手机获取货代单位的一票通信息
    @GET("OrderHdrService.svc/GetShipperYjPt/{phoneNum}")
    Call<ResponseBody> getShipperYjPt(@Path("phoneNum") String phone);

    //根据货代手机获取货代单位信息
    @GET("OrderHdrService.svc/GetConsigneeData/{phoneNum}")
    Call<ResponseBody> getShipperInfo(@Path("phoneNum") String phoneNum);

    /**
     * Requests GetOrderDataYuwin for one order number and returns the raw reply text.
     */
    @GET("OrderHdrService.svc/GetOrderDataYuwin/{orderNo}")
    Call<ResponseBody> getYuwinOrderHdr(@Path("orderNo") String orderNo);
}
