/*
 * Loads order-entry settings from the server for OrderYuWinActivity and feeds the answers back
 * into it. The print size comes back through an OkHttp callback. The fee rate, discount-department
 * info, shipper and consignee lookups and the shipper map flag each run a blocking request on a
 * new Thread. Each of those posts its outcome as a STATE_SUCCESS or STATE_ERROR Message to its own
 * Handler, which updates the activity or the presenter's fields. Those fields (openMap,
 * mDiscDeptInfo, shipperOpenMap, editShfByQty) are written only in the Handlers and read by
 * getCanOpenMap, getEditShfByQty and getDiscDeptInfo, so the getters reflect whichever replies
 * have arrived so far.
 */
package sn.mobile.cmscan.ht.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

import sn.mobile.cmscan.ht.activity.OrderYuWinActivity;
import sn.mobile.cmscan.ht.cache.SharedPreferenceEmployee;
import sn.mobile.cmscan.ht.entity.BasePrice;
import sn.mobile.cmscan.ht.entity.DeptInfo;
import sn.mobile.cmscan.ht.entity.Employee;
import sn.mobile.cmscan.ht.entity.OrderHdr;
import sn.mobile.cmscan.ht.entity.ShipperInfo;
import sn.mobile.cmscan.ht.http.WebHttpRequest;
import sn.mobile.cmscan.ht.method.OrderHdrHttpRequest;
import sn.mobile.cmscan.ht.util.AppApplication;

public class OrderYuWinPresenter {
    private final String TAG = OrderYuWinPresenter.class.getName();
    private OrderYuWinActivity mActivity;
    /**
     * Values of Message.what that every Handler here switches on; any other value falls through
     * the switch and is ignored.
     */
    private final int STATE_ERROR = 0;
    private final int STATE_SUCCESS = 1;
    private String mURL;
    /**
     * Set only by mDiscDeptHandler: true only after a 分公司 reply with mode 1 or 2, false after any
     * other reply or an error, and false at the start, so getCanOpenMap refuses until a matching
     * department has been loaded.
     */
    private boolean openMap = false;//判断是否开启地图
    /**
     * Last discount department that matched in mDiscDeptHandler; getCanOpenMap reads its MaxKgs
     * and getDiscDeptInfo returns it.
     */
    private DeptInfo mDiscDeptInfo;
    /**
     * Starts true and goes back to true on a lookup error, so only an explicit IsNotOpenMap from
     * the server blocks the map.
     */
    private boolean shipperOpenMap = true ;//寄件人地址是否开启地图按钮
    /**
     * Copied from DeptInfo.EditShfByQty == 1 on each successful department reply, whatever the
     * department's type or mode.
     */
    private boolean editShfByQty = false ;//是否从件数(true从件数,false从重量)

    public OrderYuWinPresenter(OrderYuWinActivity activity) {
        mActivity = activity;
        // Base URL saved under the key URLType in the URLType preferences, or null if none was
        // saved. It prefixes the print-config request and is passed to every OrderHdrHttpRequest
        // lookup.
        SharedPreferences sp = activity.getSharedPreferences("URLType", Context.MODE_PRIVATE);
        mURL = sp.getString("URLType", null);
    }

    public void getPrintConfig() {
        String Url = mURL + "/Services/OrderHdrService.svc/GetPrintConfig";
        OkHttpUtils.get().url(Url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                mActivity.setPrintConfig("40", "20");//返回错误就默认40*20
            }

            @Override
            public void onResponse(String response, int id) {
                // Drops the first and last characters of the body, then splits on ^. For example,
                // a quoted body "40^20" becomes 40^20, and then width 40 and height 20.
                String width_height = response.substring(1, response.length() - 1);
                String[] taget = width_height.split("\\^");
                mActivity.setPrintConfig(taget[0], taget[1]);
            }
        });
    }

    /**
     * Created with no Looper argument, so it handles messages on the looper of the thread that
     * builds the presenter; it passes the fee-rate reply to the activity.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case STATE_ERROR:
                    // A failed request still calls setAmountBzf, with true and 4, so the activity
                    // is updated in both outcomes.
                    mActivity.setAmountBzf(true, 4);
                    break;
                case STATE_SUCCESS:
                    String result = (String) msg.obj;
                    // Strips the outer characters of the body, as getPrintConfig does, before Gson
                    // parses it; the rate stays editable unless isAmountBzfRateLock is 1.
                    result = result.substring(1,result.length()-1);
                    BasePrice basePrice = new Gson().fromJson(result,BasePrice.class);
                    mActivity.setAmountBzf(basePrice.isAmountBzfRateLock != 1,basePrice.amountBzfRate);
                    break;
            }
        }
    };

    /**
     * Requests the fee rate only when item description, shipper mobile, quantity, weight and
     * volume are all filled in; any missing field returns with no request and no callback. For
     * example, quantity 3 yields a path ending in item/mobile/dept/3/kgs/cbm, with the employee's
     * DeptName as the third segment.
     */
    public void getAmountBzfRate(){
        //先判断品名必填
        OrderHdr yuwinInput = mActivity.getOrderHdrInput();
        if (TextUtils.isEmpty(yuwinInput.ItemDesc)){
            return;
        }
        //再判断寄件人电话必填
        if (TextUtils.isEmpty(yuwinInput.ShipperMobile)){
            return;
        }
        //再判断件数必填
        if (TextUtils.isEmpty(yuwinInput.TotalQty) || yuwinInput.TotalQty.equals("0")){
            return;
        }
        //再判断重量必填
        if (TextUtils.isEmpty(yuwinInput.ItemKgs)){
            return;
        }
        //再判断体积必填
        if (TextUtils.isEmpty(yuwinInput.ItemCbm)){
            return;
        }
        final Employee employee = SharedPreferenceEmployee.getInstance().getEmployee(x.app());
        String path = "MobileHT/Services/OrderHdrService.svc/GetAmountBzfRate";
        // Uses AppApplication.IP rather than mURL, and puts the percent-encoded field values into the
        // path, in this order.
        final String url = AppApplication.IP + path + "/" + Uri.encode(yuwinInput.ItemDesc) + "/" + Uri.encode(yuwinInput.ShipperMobile) + "/" + Uri.encode(employee.DeptName) + "/" + Uri.encode(yuwinInput.TotalQty)+"/" + Uri.encode(yuwinInput.ItemKgs) +"/" + Uri.encode(yuwinInput.ItemCbm);
        RequestParams params = new RequestParams(url);
        Log.i(TAG, "---url:" + url);
        //要开启子线程
        new Thread() {
            @Override
            public void run() {
                WebHttpRequest webrequest = new WebHttpRequest();
                try {
                    // getRequest blocks, hence the separate thread; any exception, from the
                    // request or the logging, is reported as STATE_ERROR.
                    String result = webrequest.getRequest(url);
                    Log.i("", "----result:" + result);
                    //非UI更改要通过Handler更新UI
                    Message msg = Message.obtain();
                    msg.what = STATE_SUCCESS;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    Message msg = Message.obtain();
                    msg.what = STATE_ERROR;
                    mHandler.sendMessage(msg);
                }
            }
        }.start();
    }

    /*******开启地图判断代码*******/
    private Handler mDiscDeptHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case STATE_ERROR:
                    openMap = false;
                    // Reached on a thrown exception, an empty department name or no match: the map
                    // is turned off and the activity's rule is reset to false, 0.
                    mActivity.setShfCalculationRule(false, 0);
                    break;
                case STATE_SUCCESS:
                    DeptInfo deptInfo = (DeptInfo)msg.obj;
                    editShfByQty = deptInfo.EditShfByQty == 1 ;
                    // Only a "分公司" with mode "1" or "2" enables the map; any other type or mode
                    // turns it off.
                    openMap = false;
                    // mDiscDeptInfo is replaced only in these two branches, so a reply of another
                    // type turns openMap off but leaves any earlier department in place. Mode 1
                    // reads ShfSNRule and mode 2 reads ShfSWRule; the activity's first argument is
                    // true only when that rule equals 2.
                    if (deptInfo.DeptType.equals("分公司") && deptInfo.DeptMode.equals("1")){//分公司
                        openMap = true;
                        mDiscDeptInfo = deptInfo;
                        mActivity.setShfCalculationRule((mDiscDeptInfo.ShfSNRule == 2? true:false),mDiscDeptInfo.ShfSNRule);
                    }else if (deptInfo.DeptType.equals("分公司") && deptInfo.DeptMode.equals("2")){
                        openMap = true;
                        mDiscDeptInfo = deptInfo;
                        mActivity.setShfCalculationRule((mDiscDeptInfo.ShfSWRule == 2? true:false),mDiscDeptInfo.ShfSWRule);
                    }
                    break;
            }
        }
    };

    /**
     * Fetches the discount department off the main thread; an empty name or an empty reply arrives
     * as STATE_ERROR, the same as a thrown exception.
     */
    public void getDiscDeptInfo(final String discDeptName) {
        new Thread() {
            @Override
            public void run() {
                try {
                    DeptInfo deptInfo = getDeptInfo( discDeptName);
                    if (deptInfo == null) {
                        Message msg = mDiscDeptHandler.obtainMessage();
                        msg.what = STATE_ERROR;
                        msg.obj = "";
                        mDiscDeptHandler.sendMessage(msg);
                    } else {
                        Message msg = mDiscDeptHandler.obtainMessage();
                        msg.what = STATE_SUCCESS;
                        msg.obj = deptInfo;
                        mDiscDeptHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    Message msg = mDiscDeptHandler.obtainMessage();
                    msg.what = STATE_ERROR;
                    msg.obj = "";
                    mDiscDeptHandler.sendMessage(msg);
                }
            }
        }.start();
    }

    private DeptInfo getDeptInfo(String strDeptName) throws Exception {
        // An empty name returns null without sending a request.
        if (TextUtils.isEmpty(strDeptName)){return null;}
        OrderHdrHttpRequest orderReq = new OrderHdrHttpRequest();
        String path = "GetDiscDepartmentInfo";
        String methodName = path + "/" + strDeptName;
        JSONArray jsonArray = orderReq.queryOrderHdrListRequest(mURL, methodName);
        DeptInfo deptInfo = null ;
        // The loop reads index 0 on every pass, so the result is the first element of the reply,
        // or null when the array is empty.
        for (int i=0; i<jsonArray.length(); i++){
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            Gson gson = new Gson();
            deptInfo = gson.fromJson(jsonObject.toString(), DeptInfo.class);
        }
        return deptInfo;
    }

    /**
     * 编辑折扣运费、运费时候是按件数还是按重量
     */
    public boolean getEditShfByQty(){
        return editShfByQty ;
    }

    /**
     * 验证能否开启地图
     * @return true可以开启地图,false不可以开启地图
     */
    public boolean getCanOpenMap(double shfVol){
        // Requires both the department flag and the shipper flag. When MaxKgs is above 0, the
        // volume must also exceed it strictly: MaxKgs 50 with shfVol 50 gives false, and 50.5
        // gives true. A MaxKgs of 0 or below sets no limit.
        boolean isCanOpenMap = false ;
        if (openMap && shipperOpenMap){
            isCanOpenMap = true ;
        }
        if (isCanOpenMap){
            if (mDiscDeptInfo != null && mDiscDeptInfo.MaxKgs>0 ){
                isCanOpenMap = shfVol > mDiscDeptInfo.MaxKgs ? true:false;
            }
        }
        return isCanOpenMap ;
    }
    /**获取分仓信息*/
    public DeptInfo getDiscDeptInfo(){
        // Null until a 分公司 reply of mode 1 or 2 arrives; later errors or other replies do not
        // clear it.
        return mDiscDeptInfo ;
    }

    /******获取寄件人信息******/
    private Handler mShipperInfoHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case STATE_ERROR:
                    // Errors and shippers that were not found are dropped, so the activity's
                    // shipper fields stay as they are.
                    break;
                case STATE_SUCCESS:
                    ShipperInfo shipperInfo = (ShipperInfo) msg.obj;
                    mActivity.setShipperInfo(shipperInfo);
                    break;
            }
        }
    };
    public void getShipperInfo(final String shipperMobile, final String billDeptName) {
        //寄件人没输入返回去掉提示语不再往下走
        if (TextUtils.isEmpty(shipperMobile)){return;}
        new Thread() {
            @Override
            public void run() {
                try {
                    ShipperInfo shipperInfo = getShipperInfos( shipperMobile,  billDeptName);
                    if (shipperInfo == null) {
                        Message msg = mShipperInfoHandler.obtainMessage();
                        msg.what = STATE_ERROR;
                        msg.obj = "";
                        mShipperInfoHandler.sendMessage(msg);
                    } else {
                        Message msg = mShipperInfoHandler.obtainMessage();
                        msg.what = STATE_SUCCESS;
                        msg.obj = shipperInfo;
                        mShipperInfoHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    Message msg = mShipperInfoHandler.obtainMessage();
                    msg.what = STATE_ERROR;
                    msg.obj = "";
                    mShipperInfoHandler.sendMessage(msg);
                }
            }
        }.start();
    }

    private ShipperInfo getShipperInfos(String shipperMobile, String billDeptName) throws Exception {
        ShipperInfo shipperInfo = null ;
        if (TextUtils.isEmpty(shipperMobile)){ return shipperInfo ;}
        OrderHdrHttpRequest orderReq = new OrderHdrHttpRequest();
        String path = "GetShipperInfo";
        // Query type 0 selects the shipper, while getConsigneeInfos sends 1 to the same service.
        // The values are inserted into the path as given, and the first array element wins, as in
        // getDeptInfo.
        String methodName = path + "/" + billDeptName + "/" + "0" + "/" + shipperMobile;
        JSONArray jsonArray = orderReq.queryOrderHdrListRequest(mURL, methodName);
        for (int i=0; i<jsonArray.length(); i++){
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            Gson gson = new Gson();
            shipperInfo = gson.fromJson(jsonObject.toString(), ShipperInfo.class);
        }
        return shipperInfo;
    }

    /******获取收件人信息******/
    private Handler mConsigneeInfoHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case STATE_ERROR:
                    // As with the shipper, a failed or empty consignee lookup changes nothing in
                    // the activity.
                    break;
                case STATE_SUCCESS:
                    ShipperInfo consigneeInfo = (ShipperInfo) msg.obj;
                    mActivity.setConsigneeInfo(consigneeInfo);
                    break;
            }
        }
    };
    public void getConsigneeInfo(final String consigneeMobile, final String billDeptName) {
        //收件人没输入返回去掉提示语不再往下走
        if (TextUtils.isEmpty(consigneeMobile)){return;}
        new Thread() {
            @Override
            public void run() {
                try {
                    ShipperInfo consigneeInfo = getConsigneeInfos( consigneeMobile,  billDeptName);
                    if (consigneeInfo == null) {
                        Message msg = mConsigneeInfoHandler.obtainMessage();
                        msg.what = STATE_ERROR;
                        msg.obj = "";
                        mConsigneeInfoHandler.sendMessage(msg);
                    } else {
                        Message msg = mConsigneeInfoHandler.obtainMessage();
                        msg.what = STATE_SUCCESS;
                        msg.obj = consigneeInfo;
                        mConsigneeInfoHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    Message msg = mConsigneeInfoHandler.obtainMessage();
                    msg.what = STATE_ERROR;
                    msg.obj = "";
                    mConsigneeInfoHandler.sendMessage(msg);
                }
            }
        }.start();
    }

    private ShipperInfo getConsigneeInfos(String consigneeMobile, String billDeptName) throws Exception {
        ShipperInfo consigneeInfo = null ;
        if (TextUtils.isEmpty(consigneeMobile)){ return consigneeInfo ; }
        OrderHdrHttpRequest orderReq = new OrderHdrHttpRequest();
        String path = "GetShipperInfo";
        // Same request as getShipperInfos, but with query type 1.
        String methodName = path + "/"+ billDeptName + "/" + "1" + "/" + consigneeMobile;
        JSONArray jsonArray = orderReq.queryOrderHdrListRequest(mURL, methodName);
        for (int i=0; i<jsonArray.length(); i++){
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            Gson gson = new Gson();
            consigneeInfo = gson.fromJson(jsonObject.toString(), ShipperInfo.class);
        }
        return consigneeInfo;
    }

    //获取寄件人地址是否开启地图
    private Handler mShipperOpenMap = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case STATE_ERROR:
                    // A failed lookup restores the default, which allows the map.
                    shipperOpenMap = true ;
                    break;
                case STATE_SUCCESS:
                    boolean isNotOpenMap = (Boolean)msg.obj;
                    // The server answers whether the map is not allowed, so the value is inverted
                    // here.
                    shipperOpenMap = !isNotOpenMap;
                    break;
            }
        }
    };
    public void getShipperOpenMapInfo(final String billDeptName,final String shippereMobile,final String deptName, final String consigneeMobile) {
        //寄件人没输入返回去掉提示语不再往下走
        if (TextUtils.isEmpty(shippereMobile)){return;}
        if (TextUtils.isEmpty(deptName)){return;}
        new Thread() {
            @Override
            public void run() {
                try {
                    boolean isNotOpenMap = getShipperOpenMap(billDeptName,shippereMobile,deptName,consigneeMobile);
                    Message msg = mShipperOpenMap.obtainMessage();
                    msg.what = STATE_SUCCESS;
                    msg.obj = isNotOpenMap;
                    mShipperOpenMap.sendMessage(msg);
                } catch (Exception e) {
                    Message msg = mShipperOpenMap.obtainMessage();
                    msg.what = STATE_ERROR;
                    msg.obj = "";
                    mShipperOpenMap.sendMessage(msg);
                }
            }
        }.start();
    }

    private boolean getShipperOpenMap(String billDeptName, String shippereMobile, String deptName, String consigneeMobile) throws Exception {
        OrderHdrHttpRequest orderReq = new OrderHdrHttpRequest();
        String path = "GetShipperOpenMap";
        String methodName = path + "/"+ billDeptName + "/" + shippereMobile + "/" + deptName + "/"+consigneeMobile;
        JSONArray jsonArray = orderReq.queryOrderHdrListRequest(mURL, methodName);
        ShipperInfo notOpenMap = null ;
        for (int i=0; i<jsonArray.length(); i++){
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            Gson gson = new Gson();
            notOpenMap = gson.fromJson(jsonObject.toString(), ShipperInfo.class);
        }
        // With an empty array, notOpenMap stays null and this line throws; the caller's catch then
        // posts STATE_ERROR, which sets shipperOpenMap back to true.
        return notOpenMap.IsNotOpenMap;
    }
    /*寄件人地址是否开启地图结束*/
    /*******开启地图判断代码结束*******/

    /**根据付款方式名称获取付款方式编号*/
    public String getAmountBzfPt(String ptName){
        // Unknown names fall back to code 2, the same code as 现付; 提付 maps to 1 and 回单付 maps to 3.
        String pt = "2";
        switch (ptName){
            case "提付":
                pt = "1";
                break;
            case "现付":
                pt = "2";
                break;
            case "回单付":
                pt = "3";
                break;
        }

        return pt ;
    }

    /**根据付款方式编号获取付款方式索引*/
    public int getAmountBzfPtPosition(int ptType){
        // Turns codes 1 to 3 into positions 0 to 2, so code 3 gives 2; any other code gives 1, the
        // position of code 2.
        int position = 1 ;
        switch (ptType){
            case 1:
                position = 0 ;
                break;
            case 2:
                position = 1 ;
                break;
            case 3:
                position = 2 ;
                break;
            default:
                position = 1 ;
                break;
        }

        return position ;
    }

}
