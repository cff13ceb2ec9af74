/*
 * Loads order numbers onto the stored voyage, unloads a tapped one and confirms departure, each as
 * a JSON request through VoyageHttpRequest run on its own Thread. Numbers come from the edit box,
 * the camera ScanActivity, the BaseScan broadcast receiver or the serial scan head, and each path
 * starts an OrderLoadingThread. Each thread reports STATE_FINISH or STATE_ERROR to a main-looper
 * Handler, which closes the progress dialog and updates mOrderNoListMap, the adapter and the
 * count. isContinueOperation and mAlertDialog stop a second load from starting while one runs or a
 * load error is shown. onStart must run first, because it binds the views, settings and scanners.
 */
package sn.mobile.cmscan.ht.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import gnu.io.PortInUseException;
import gnu.io.RXTXPort;
import gnu.io.SerialPort;
import gnu.io.SerialPortEvent;
import gnu.io.SerialPortEventListener;
import gnu.io.UnsupportedCommOperationException;

import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TooManyListenersException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import sn.mobile.cmscan.ht.entity.ErrorList;
import sn.mobile.cmscan.ht.entity.OrderHdr;
import sn.mobile.cmscan.ht.method.VoyageHttpRequest;
import sn.mobile.cmscan.ht.scan.BaseScan;
import sn.mobile.cmscan.ht.scan.ScanManager;
import sn.mobile.cmscan.ht.scan.Sound;
import sn.mobile.cmscan.ht.scan.zxing.ScanActivity;
import sn.mobile.cmscan.ht.util.BroadcastAction;
import sn.mobile.cmscan.ht.util.CommonUtil;
import sn.mobile.cmscan.ht.util.DialogUtil;
import sn.mobile.cmscan.ht.util.PhoneUtils;
import sn.mobile.cmscan.ht.util.ToastUtils;

public class OrderLoadingActivity extends Activity {

    /**
     * Request code passed to startActivityForResult for the camera scanner and matched again in
     * onActivityResult.
     */
    private static final int SCANNIN_GREQUEST_CODE = 2;

    /**
     * Captured when the instance is constructed; used as the Context for toasts, sounds, BaseScan
     * and the blocking error dialog.
     */
    private Context context = OrderLoadingActivity.this;

    private ListView orderListView = null;
    private EditText orderNoText = null;
    private Button addOrderNoButton = null;
    private Button removeOrderNoButton = null;
    private TextView orderCountText = null;
    private Button voyageLoadingButton = null;
    private ImageView mScanIv;

    /**
     * Order number of the row last tapped in the list. RemoveOrderThread and removeOrderNo both
     * read it, and RemoveOrderHandler sets it to an empty string after a successful unload.
     */
    private String mOrderNo = null;
    private String mDeptId = null;
    private String mDeptName = null;
    private String mEmpCode = null;
    private String mEmpName = null;
    private String mMobileNo = null;

    private Context mContext = null;
    private SharedPreferences mVoyageInfoShardData = null;
    /**
     * Replaced in validateVoyageContracting by the VoyageId stored in the VoyageHdrData
     * preferences, which is null when that key is missing.
     */
    private String mVoyageId = "";
    /**
     * Server setting from the URLType preferences, passed as the first argument of every
     * VoyageHttpRequest call.
     */
    private String mURL = null;

    /**
     * Message.what codes shared by all four worker threads and their handlers.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_FINISH = 1;

    /**
     * Orders fetched for the voyage. LoadOrderProgressThread replaces this list off the main
     * thread, and LoadOrderHandler reads it only after the STATE_FINISH message that follows the
     * write.
     */
    private List<OrderHdr> mOrderNoList = new ArrayList<OrderHdr>();
    /**
     * Numbers treated as already loaded. mHandler skips a serial scan whose text is in this list,
     * and removeOrderNo takes a number out of it.
     */
    private final List<String> mExecuteOrderNoList = new ArrayList<String>();
    /**
     * Backing data for the list adapter: one map per row with the single key OrderNo. HashMap
     * equality compares contents, so contains finds a row by its number.
     */
    private final ArrayList<HashMap<String, Object>> mOrderNoListMap = new ArrayList<HashMap<String, Object>>();
    /**
     * Eight-character prefixes of loaded numbers, filled only by LoadingHandler.
     */
    private final List<String> mItemOrderNoList = new ArrayList<String>();
    ToneGenerator toneGenerator = null;

    private static final String TAG = "OrderLoadingActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Only the window, layout and tone generator are set up here; views, listeners and
        // scanners are bound in onStart.
        setContentView(R.layout.order_loading);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Volume 100 on the system stream; mHandler plays a short tone on it for each serial scan.
        toneGenerator = new ToneGenerator(AudioManager.STREAM_SYSTEM, 100);
        // Released in onDestroy.
        mContext = getApplicationContext();
    }

    /**
     * 得到用户的登陆设置信息
     */
    private void getUserInfo() {
        // Each value defaults to null when its key is missing. A null EmpName turns into the text
        // null-I5 in the userName of load and unload requests.
        SharedPreferences shardData = getSharedPreferences("UserLoginInfo", Activity.MODE_PRIVATE);
        mDeptId = shardData.getString("DeptId", null);
        mEmpCode = shardData.getString("EmpCode", null);
        mEmpName = shardData.getString("EmpName", null);
        mDeptName = shardData.getString("DeptName", null);
        mMobileNo = shardData.getString("MobileNo", null);
        mPhoneMode = shardData.getString("PhoneMode", null);

        SharedPreferences URLData = getSharedPreferences("URLType", Activity.MODE_PRIVATE);
        mURL = URLData.getString("URLType", null);
    }

    /**
     * 注册listener,响应点击事件.
     */
    private void initListener() {
        // Tapping a row selects it for unloading: mOrderNo is set first, then the visible row
        // views are recoloured.
        orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The rows are stored as HashMap<String, Object>; reading them as String values
                // works because each stored value is a String order number.
                HashMap<String, String> map = (HashMap<String, String>) orderListView.getItemAtPosition(position);
                mOrderNo = map.get("OrderNo");

                // getChildAt takes an index among the visible children, so the adapter position is
                // shifted by the first visible position. A null view keeps the new mOrderNo but
                // skips the highlight.
                View currentItemView = parent.getChildAt(position - parent.getFirstVisiblePosition());
                if (null == currentItemView) {
                    return;
                }

                // getChildAt returns null for indexes past the visible children, and the null
                // check skips those, so only visible rows are reset to transparent.
                for (int i = 0; i < parent.getCount(); i++) {
                    View v = parent.getChildAt(i);
                    if (v != null) {
                        v.setBackgroundColor(Color.TRANSPARENT);
                    }
                }

                currentItemView.setBackgroundColor(getResources().getColor(R.color.red));
            }
        });

        addOrderNoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadOrder();
            }
        });

        removeOrderNoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The unload request starts at once for the current mOrderNo, and its result
                // returns to RemoveOrderHandler.
                DialogUtil.createDialog("系统提示", "运单卸载中...", OrderLoadingActivity.this);
                new RemoveOrderThread(RemoveOrderHandler).start();
            }
        });

        voyageLoadingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Departure is sent only after the positive button; the negative button just
                // closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(OrderLoadingActivity.this);
                builder.setTitle("系统提示").setMessage("装车完成，您确定要发车吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        DialogUtil.createDialog("系统提示", "发车确认中...", OrderLoadingActivity.this);
                        new VoyageConfirmThread(VoyageConfirmHandler).start();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }

                }).create().show();

            }
        });

        mScanIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera scanner returns its text in onActivityResult under the key
                // SCAN_RESULT_DATA.
                Intent intent = new Intent();
                intent.setClass(OrderLoadingActivity.this, ScanActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
            }
        });
    }

    /**
     * Shared entry for the add button and the camera result. The checks run in order: an open
     * blocking error dialog, a load already running, the text check through
     * CommonUtil.IsNullString, then BroadcastAction.randomCheck. Only when all of them pass is
     * isContinueOperation cleared and the worker started.
     */
    private void LoadOrder() {

        if (mAlertDialog != null) {
            ToastUtils.showToast(context, "请先关闭错误提示框");
            return;
        }

        if (isContinueOperation) {

            // The empty-number toast appears when CommonUtil.IsNullString returns false for the
            // text, so loading goes on only on a true result.
            if (!CommonUtil.IsNullString(orderNoText.getText().toString())) {
                ToastUtils.showToast(OrderLoadingActivity.this, "运单号为空，请扫描！");
                return;
            }

            if (!BroadcastAction.randomCheck(OrderLoadingActivity.this)) {
                return;
            }

            // Cleared before the thread starts. LoadingHandler sets it back to true on both
            // STATE_FINISH and STATE_ERROR, and that is what lets the next scan through.
            isContinueOperation = false;

            DialogUtil.createDialog("系统提示", "装车中...", OrderLoadingActivity.this);
            new OrderLoadingThread(LoadingHandler).start();

        } else {
            ToastUtils.showToast(getApplicationContext(), "数据正在处理中...,请等待处理结果");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled, so a cancelled scan leaves the edit box unchanged. A
        // successful scan fills the box and then passes through the same checks as the add button.
        switch (requestCode) {
            case SCANNIN_GREQUEST_CODE:
                //处理扫描结果（在界面上显示）
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    String scanResult = bundle.getString("SCAN_RESULT_DATA");
                    Log.e("TAGResult", scanResult);
                    orderNoText.setText(scanResult);
                    LoadOrder();
                }
                break;
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        orderListView = (ListView) this.findViewById(R.id.orderLoadingNoList);
        orderNoText = (EditText) this.findViewById(R.id.orderNoEdit);
        addOrderNoButton = (Button) this.findViewById(R.id.addOrderNoButton);
        removeOrderNoButton = (Button) this.findViewById(R.id.removeOrderNoButton);
        orderCountText = (TextView) this.findViewById(R.id.orderCountText);
        voyageLoadingButton = (Button) this.findViewById(R.id.voyageLoadingButton);
        mScanIv = (ImageView) findViewById(R.id.voyageLoading_scanIv);
    }

    /**
     * 行包头接口装车(运单装车)
     *
     * @param orderNo 订单编号
     * @return 错误信息类
     */
    private ErrorList voyagePlanningSignOrder(String orderNo) {

        // A null result from CommonUtil.getErrorList is treated by OrderLoadingThread as success;
        // a non-null ErrorList carries the message to show. A JSON failure becomes a load-failed
        // ErrorList and any other exception a network-error ErrorList, so this method returns
        // instead of throwing.
        ErrorList errorList = null;
        VoyageHttpRequest httpRequest = new VoyageHttpRequest();

        try {

            final String mActionType = "2";
            final String mVoyageId = this.mVoyageId;
            final String mOrderNo = orderNo;
            final String mCurrentDeptId = mDeptId;
            final String mUserCode = mEmpCode;
            // The -I5 suffix is added to the employee name here and in removeVoyageOrder; the
            // departure request sends the name alone.
            final String mUserName = mEmpName + "-I5";
            final String mMachineName = mMobileNo;
            // Besides the order and voyage, the payload carries the department id, the user and
            // the device number. ipAddress is left empty and both coordinates are sent as the text
            // 0.
            JSONStringer jsonStringer = new JSONStringer()
                    .object()
                    .key("loadMode").value(mActionType)
                    .key("voyageId").value(mVoyageId)
                    .key("orderNo").value(mOrderNo)
                    .key("currentDeptId").value(mCurrentDeptId)
                    .key("userCode").value(mUserCode)
                    .key("userName").value(mUserName)
                    .key("ipAddress").value("")
                    .key("machineName").value(mMachineName)
                    .key("xLong").value("0")
                    .key("yLati").value("0")
                    .endObject();

            String executeUrl = "VoyagePlanningOneOrder";
            errorList = CommonUtil.getErrorList(httpRequest.voyageHdrRequest(mURL, executeUrl, jsonStringer.toString()));

        } catch (JSONException e) {
            e.printStackTrace();
            errorList = new ErrorList();
            errorList.ErrorInfo = "配载运单失败!";
        } catch (Exception e) {
            e.printStackTrace();
            errorList = new ErrorList();
            errorList.ErrorInfo = "网络异常,请求失败,请重试!";
        }
        return errorList;
    }

    /**
     * 订单卸车(卸载当前选中的订单)
     *
     * @param orderNo 订单编号
     * @return 错误信息类
     */
    private ErrorList removeVoyageOrder(String orderNo) {

        // Same payload as loading but with loadMode 3 and a different endpoint. The orderNo in the
        // JSON is read from the field mOrderNo. A null result means success; exceptions are turned
        // into an ErrorList rather than thrown.
        ErrorList errorList = null;
        VoyageHttpRequest httpRequest = new VoyageHttpRequest();

        try {

            final String mActionType = "3";
            final String mVoyageId = this.mVoyageId;
            final String mOrderNo = this.mOrderNo;
            final String mCurrentDeptId = mDeptId;
            final String mUserCode = mEmpCode;
            final String mUserName = mEmpName + "-I5";
            final String mMachineName = mMobileNo;
            JSONStringer jsonStringer = new JSONStringer()
                    .object()
                    .key("loadMode").value(mActionType)
                    .key("voyageId").value(mVoyageId)
                    .key("orderNo").value(mOrderNo)
                    .key("currentDeptId").value(mCurrentDeptId)
                    .key("userCode").value(mUserCode)
                    .key("userName").value(mUserName)
                    .key("ipAddress").value("")
                    .key("machineName").value(mMachineName)
                    .key("xLong").value("0")
                    .key("yLati").value("0")
                    .endObject();

            String executeUrl = "removeVoyageOrder";
            errorList = CommonUtil.getErrorList(httpRequest.removeVoyageOrderRequest(mURL, executeUrl, jsonStringer.toString()));

        } catch (JSONException e) {
            e.printStackTrace();
            errorList = new ErrorList();
            errorList.ErrorInfo = "卸载运单失败!";
        } catch (Exception e) {
            e.printStackTrace();
            errorList = new ErrorList();
            errorList.ErrorInfo = "网络异常,请求失败,请重试!";
        }
        return errorList;
    }

    /**
     * 装车操作完成,确认发车
     *
     * @return 错误信息类
     */
    private ErrorList voyageContracting() {

        // Departure confirmation for the whole voyage: confirmMode 2, five empty default fields,
        // and the department name in place of its id. Like the other requests, it returns null on
        // success and an ErrorList for a server error or a caught exception.
        ErrorList errorList = null;
        try {

            VoyageHttpRequest httpRequest = new VoyageHttpRequest();

            final String mActionType = "2";
            final String mVoyageId = this.mVoyageId;
            final String mDeptName = this.mDeptName;
            final String mUserCode = this.mEmpCode;
            final String mUserName = this.mEmpName;
            final String mMachineName = this.mMobileNo;

            JSONStringer jsonStringer = new JSONStringer()
                    .object()
                    .key("confirmMode").value(mActionType)
                    .key("voyageId").value(mVoyageId)
                    .key("default1").value("")
                    .key("default2").value("")
                    .key("default3").value("")
                    .key("default4").value("")
                    .key("default5").value("")
                    .key("deptName").value(mDeptName)
                    .key("userCode").value(mUserCode)
                    .key("userName").value(mUserName)
                    .key("ipAddress").value("")
                    .key("machineName").value(mMachineName)
                    .key("xLong").value("0")
                    .key("yLati").value("0")
                    .endObject();

            String action = "VoyageContractingEdit";
            errorList = CommonUtil.getErrorList(httpRequest.voyageContractingRequest(mURL, action, jsonStringer.toString()));

        } catch (JSONException e) {
            e.printStackTrace();
            errorList = new ErrorList();
            errorList.ErrorInfo = "发车失败!";
        } catch (Exception e) {
            e.printStackTrace();
            errorList = new ErrorList();
            errorList.ErrorInfo = "网络异常,请求失败,请重试!";
        }
        return errorList;
    }

    /**
     * 清空列表内容
     */
    private void clearViewContent() {

        // Runs after a confirmed departure. Clearing the VoyageHdrData preferences removes
        // IsExist, so the next validateVoyageContracting does not reload this voyage's orders.
        orderCountText.setText("0");
        mOrderNoListMap.clear();

        if (mVoyageInfoShardData != null) {
            mVoyageInfoShardData.edit().clear().commit();
        }

        OrderLoadingListAdapter adapter = new OrderLoadingListAdapter(OrderLoadingActivity.this,
                mOrderNoListMap, "");

        orderListView.setAdapter(adapter);
        orderListView.setCacheColorHint(0);

    }

    /**
     * 获得车辆装车的订单列表
     *
     * @param voyageId 车次ID
     * @return 订单列表
     */
    private List<OrderHdr> getOrderByVoyageId(String voyageId) {
        // Returns null only when the request gives no array; otherwise each element is mapped to
        // OrderHdr with Gson. An exception part-way through is caught and the orders parsed so far
        // are returned, so an empty list can also mean that nothing was read.
        List<OrderHdr> orderList = new ArrayList<OrderHdr>();
        VoyageHttpRequest httpRequest = new VoyageHttpRequest();

        try {
            // The voyage id is appended to the path as it is; a null id becomes the text null.
            String action = "GetOrderHdrByVoyageId/" + voyageId;
            JSONArray jsonArray = httpRequest.getOrderNoByVoyageIdRequest(mURL, action);

            if (jsonArray == null) {
                return null;
            }

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Gson gson = new Gson();
                OrderHdr orderHdr = gson.fromJson(jsonObject.toString(), OrderHdr.class);
                orderList.add(orderHdr);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return orderList;
    }

    /**
     * 判断是否需督装车,如是需要重新加载车辆装车订单信息(跳转页面时调用)
     */
    private void validateVoyageContracting() {
        // Called from every onStart, and also keeps mVoyageInfoShardData for clearViewContent. The
        // server list is fetched only when the stored IsExist flag is true; otherwise the rows
        // stay as they are.
        mVoyageInfoShardData = getSharedPreferences("VoyageHdrData", Activity.MODE_PRIVATE);

        mVoyageId = mVoyageInfoShardData.getString("VoyageId", null);
        Boolean isExist = mVoyageInfoShardData.getBoolean("IsExist", false);

        if (isExist) {
            DialogUtil.createDialog("温馨提示", "数据处理中，请稍候...", OrderLoadingActivity.this);
            new LoadOrderProgressThread(LoadOrderHandler).start();
        }
    }

    /**
     * 更新listView列表
     *
     * @param orderList 订单编号数集
     */
    private void updateListView(final List<OrderHdr> orderList) {

        // Merges server orders into both lists without duplicates and appends new rows at the end,
        // whereas initListView puts a new row first. Example: with rows [A] and server list [B,
        // A], the rows become [A, B] and the count shows 2.
        for (OrderHdr orderHdr : orderList) {

            final HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("OrderNo", orderHdr.OrderNo);

            if (!mExecuteOrderNoList.contains(orderHdr.OrderNo)) {
                mExecuteOrderNoList.add(orderHdr.OrderNo);
            }

            if (!mOrderNoListMap.contains(map)) {
                mOrderNoListMap.add(map);
            }

        }

        updateOrderNoCount(mOrderNoListMap);
        // A new adapter is set each time rather than refreshing the old one; the empty third
        // argument matches what clearViewContent and removeOrderNo pass.
        OrderLoadingListAdapter adapter = new OrderLoadingListAdapter(OrderLoadingActivity.this,
                mOrderNoListMap, "");

        orderListView.setAdapter(adapter);
        orderListView.setCacheColorHint(0);
    }

    private void initListView(String orderNo) {

        // A blank number shows a toast and leaves the list alone.
        if (orderNo == null || orderNo.equals("")) {
            Toast.makeText(OrderLoadingActivity.this, "运单号不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("OrderNo", orderNo);

        // A new number goes in as the first row. A repeated number shows the already-exists toast
        // but still rebuilds the adapter, passing the number as its third argument where the other
        // callers pass an empty string.
        if (!mOrderNoListMap.contains(map)) {
            mOrderNoListMap.add(0, map);
        } else {
            Toast.makeText(OrderLoadingActivity.this, orderNo + "已存在", Toast.LENGTH_SHORT).show();
        }

        OrderLoadingListAdapter adapter = new OrderLoadingListAdapter(OrderLoadingActivity.this,
                mOrderNoListMap, orderNo);

        orderListView.setAdapter(adapter);
        orderListView.setCacheColorHint(0);

    }

    /**
     * 插入订单
     *
     * @param orderNo 装车订单号
     */
    private void addOrderNo(String orderNo) {
        initListView(orderNo);
    }

    /**
     * 卸载当前选中的订单
     */
    private void removeOrderNo() {
        // Removes the row for mOrderNo once the server has accepted the unload. containsValue
        // finds the row because each row map holds only the OrderNo value.
        String orderNo = this.mOrderNo;

        if (TextUtils.isEmpty(orderNo)) {
            return;
        }

        // The break right after remove ends the for-each before its iterator advances again, which
        // would otherwise throw ConcurrentModificationException. If no row matches, the adapter is
        // left as it was.
        for (HashMap<String, Object> map : mOrderNoListMap) {
            if (!map.containsValue(orderNo)) {
                continue;
            } else {
                mOrderNoListMap.remove(map);
                mExecuteOrderNoList.remove(orderNo);
            }

            OrderLoadingListAdapter adapter = new OrderLoadingListAdapter(OrderLoadingActivity.this,
                    mOrderNoListMap, "");
            orderListView.setAdapter(adapter);
            orderListView.setCacheColorHint(0);
            break;
        }
    }

    /**
     * 更新运单条数
     *
     * @param orderNoListMap 装车订单号列表
     */
    private void updateOrderNoCount(ArrayList<HashMap<String, Object>> orderNoListMap) {
        // The count is the number of rows, not the size of mExecuteOrderNoList.
        int count = orderNoListMap.size();
        orderCountText.setText(count + "");
    }

    /**
     * Plain error dialog used for unload and departure failures. Unlike showErrorDialog, it is not
     * stored in mAlertDialog, so it does not block further loads.
     */
    private void ShowErrorDialog(String errorInfo) {
        new AlertDialog.Builder(this).setTitle("错误提示").setMessage(errorInfo)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create().show();
    }

    /*================================================
     *  方法名称：根据订单号装车线程
     *  功能描述： 异步访问服务器装车
     *=================================================*/
    private class OrderLoadingThread extends Thread {

        private final Handler loadinghandler;

        public OrderLoadingThread(Handler handler) {
            this.loadinghandler = handler;
        }

        @Override
        public void run() {

            ErrorList errorList = null;
            String OrderNo = null;

            try {

                // The number is read from the edit box when the thread runs, not when it is
                // started, and that same text is later added as a row.
                OrderNo = orderNoText.getText().toString();
                errorList = voyagePlanningSignOrder(OrderNo);

                // Success carries the order number in msg.obj; failure carries the ErrorList text,
                // which LoadingHandler prefixes and shows in the blocking dialog.
                if (errorList == null) {
                    Message msg = Message.obtain();
                    msg.what = STATE_FINISH;
                    final String orderContent = OrderNo;
                    msg.obj = orderContent;
                    loadinghandler.sendMessage(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = STATE_ERROR;
                    msg.obj = errorList.ErrorInfo;
                    loadinghandler.sendMessage(msg);
                }


            } catch (Exception e) {
                Message msg = Message.obtain();
                msg.what = STATE_ERROR;
                msg.obj = errorList.ErrorInfo;
                loadinghandler.sendMessage(msg);
            }
        }
    }

    /*================================================
     *  方法名称： 读取已登陆车次所装车订单线程
     *  功能描述： 异步访问服务器读取车次装车订单
     *=================================================*/
    private class LoadOrderProgressThread extends Thread {
        private final Handler loadHandler;

        public LoadOrderProgressThread(Handler handler) {
            this.loadHandler = handler;
        }

        @Override
        public void run() {
            try {

                mOrderNoList = getOrderByVoyageId(mVoyageId);

                // An empty result is reported as STATE_ERROR, just like a failed request, so a
                // voyage with no orders yet shows the query-error toast.
                if (mOrderNoList == null || mOrderNoList.size() == 0) {
                    Message msg = loadHandler.obtainMessage();
                    msg.what = STATE_ERROR;
                    loadHandler.sendMessage(msg);
                    return;
                }

                Message msg = loadHandler.obtainMessage();
                msg.what = STATE_FINISH;
                loadHandler.sendMessage(msg);

                return;

            } catch (Exception e) {

                Message msg = loadHandler.obtainMessage();
                msg.what = STATE_ERROR;
                loadHandler.sendMessage(msg);
                return;
            }
        }
    }

    /*================================================
    	 *  方法名称： 订单点击取消线程
    	 *  功能描述： 异步访问服务器订单取消
    	 *=================================================*/
    private class RemoveOrderThread extends Thread {
        private final Handler handler;

        public RemoveOrderThread(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            ErrorList errorList = null;
            String OrderNo = null;

            try {

                // Unloads whatever mOrderNo holds at run time. On success that number goes back in
                // msg.obj, although RemoveOrderHandler works from mOrderNo again.
                OrderNo = mOrderNo;
                errorList = removeVoyageOrder(OrderNo);

                if (errorList == null) {
                    Message msg = Message.obtain();
                    msg.what = STATE_FINISH;
                    final String orderContent = OrderNo;
                    msg.obj = orderContent;
                    handler.sendMessage(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = STATE_ERROR;
                    msg.obj = errorList.ErrorInfo;
                    handler.sendMessage(msg);
                }


            } catch (Exception e) {
                Message msg = Message.obtain();
                msg.what = STATE_ERROR;
                msg.obj = errorList.ErrorInfo;
                handler.sendMessage(msg);
            }
        }
    }


    /*================================================
     *  方法名称： 订单点击发车线程
     *  功能描述： 异步访问服务器确认发车
     *=================================================*/
    private class VoyageConfirmThread extends Thread {
        private final Handler handler;

        public VoyageConfirmThread(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            ErrorList errorList = null;
            try {
                // On success msg.obj is a fixed text that VoyageConfirmHandler does not read; on
                // error it holds the ErrorList message.
                errorList = voyageContracting();
                if (errorList == null) {
                    Message msg = Message.obtain();
                    msg.what = STATE_FINISH;
                    msg.obj = "发车操作确认结束!";
                    handler.sendMessage(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = STATE_ERROR;
                    msg.obj = errorList.ErrorInfo;
                    handler.sendMessage(msg);
                }

            } catch (Exception e) {
                Message msg = Message.obtain();
                msg.what = STATE_ERROR;
                msg.obj = errorList.ErrorInfo;
                handler.sendMessage(msg);
            }
        }
    }

    /*================================================
    	 *  方法名称： 读取已登陆车次所装车订单Handler
    	 *  功能描述： 异步访问服务器请求结果返回
    	 *=================================================*/
    private final Handler LoadOrderHandler = new Handler(Looper.getMainLooper()) {

        public void handleMessage(Message msg) {

            // Runs on the main looper, so the list and the toast are touched on the UI thread.
            // Success merges mOrderNoList into the rows; a failure only shows a toast and leaves
            // the rows unchanged.
            switch (msg.what) {
                case STATE_FINISH:
                    DialogUtil.cancelDialog();
                    updateListView(mOrderNoList);
                    break;
                case STATE_ERROR:
                    DialogUtil.cancelDialog();
                    Toast.makeText(getApplicationContext(), "数据查询错误!", Toast.LENGTH_SHORT).show();
            }

        }
    };

    /*================================================
   	 *  方法名称： 运单装车Handler
   	 *  功能描述： 异步访问服务器请求结果返回
   	 *=================================================*/
    private final Handler LoadingHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case STATE_FINISH:
                    // On success the load lock is released and the success sound plays. The number
                    // is then recorded in mExecuteOrderNoList and added as the top row, and the
                    // box is cleared for the next scan.
                    DialogUtil.cancelDialog();
                    isContinueOperation = true;
                    playSound(true);
                    String orderContent = (String) msg.obj.toString();
                    mExecuteOrderNoList.add(orderContent);
                    addOrderNo(msg.obj.toString());

                    // Only the first eight characters of a loaded number go into mItemOrderNoList.
                    // The count text is refreshed after every successful load.
                    String ItemOrderNo = orderContent.length() > 8 ? orderContent.substring(0, 8) : orderContent;


                    if (!mItemOrderNoList.contains(ItemOrderNo)) {
                        mItemOrderNoList.add(ItemOrderNo);
                    }
                    updateOrderNoCount(mOrderNoListMap);

                    orderNoText.setText("");
                    break;
                case STATE_ERROR:
                    // On failure the lock is also released, but showErrorDialog stores its dialog
                    // in mAlertDialog, and LoadOrder and scanFinishReceiver refuse new loads until
                    // its OK button clears it.
                    DialogUtil.cancelDialog();
                    isContinueOperation = true;
                    playSound(false);
                    isContinueOperationError = false;
                    String error = (String) msg.obj.toString();
                    showErrorDialog("装车失败:" + error);
                    break;
            }
        }
    };

    /**
     * 是否需要处理下一个用户信息
     */
    private boolean isContinueOperation = true;
    /**
     * 是否需要处理下一个错误信息 true :需要 false :不需要
     */
    private boolean isContinueOperationError = true;

    /**
     * 移除订单记录
     */
    private final Handler RemoveOrderHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case STATE_FINISH:
                    // removeOrderNo must run before mOrderNo is cleared, because it finds the row
                    // to delete by that field.
                    removeOrderNo();
                    updateOrderNoCount(mOrderNoListMap);
                    mOrderNo = "";
                    orderNoText.setText("");
                    DialogUtil.cancelDialog();
                    break;
                case STATE_ERROR:
                    DialogUtil.cancelDialog();
                    ShowErrorDialog(msg.obj.toString());
                    break;
            }
        }
    };

    /**
     * 车次装车完成,确认发车
     */
    private final Handler VoyageConfirmHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case STATE_FINISH:
                    // clearViewContent empties the rows and the stored voyage data before the main
                    // menu starts; this activity is not finished here.
                    clearViewContent();
                    Toast.makeText(OrderLoadingActivity.this, "车辆发车操作结束！", Toast.LENGTH_SHORT).show();
                    DialogUtil.cancelDialog();
                    Intent intent = new Intent(OrderLoadingActivity.this, MainMenuActivity.class);
                    startActivity(intent);
                    break;
                case STATE_ERROR:
                    DialogUtil.cancelDialog();
                    ShowErrorDialog(msg.obj.toString());
                    break;
            }
        }
    };

    /**
     * 处理串口扫描头读到的运单号
     */
    private final Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Receives text from the serial scan head on the Looper of the thread that built the
            // activity. While a load is running, the scan is dropped with a toast; otherwise the
            // text is shown and a tone plays.
            if (!isContinueOperation) {
                ToastUtils.showToast(getApplicationContext(), "数据正在处理中...,请等待处理结果");
                return;
            }
            orderNoText.setText((String) msg.obj);
            toneGenerator.startTone(83, 100);

            // A number already in mExecuteOrderNoList only beeps and is not loaded again. Unlike
            // the other input paths, this one checks neither mAlertDialog nor
            // BroadcastAction.randomCheck.
            if (!mExecuteOrderNoList.contains(msg.obj)) {

                // Catches the empty string that serialEvent sends when no bytes were read.
                if (TextUtils.isEmpty(orderNoText.getText())) {
                    Toast.makeText(OrderLoadingActivity.this, "运单号为空,请重新扫描！", Toast.LENGTH_SHORT).show();
                    return;
                }

                isContinueOperation = false;
                DialogUtil.createDialog("温馨提示", "装车中请稍候", OrderLoadingActivity.this);
                new OrderLoadingThread(LoadingHandler).start();
            }
        }
    };

    /**
     * 扫描头GPIO是否已复位
     */
    private volatile boolean mRestoreGpioStateHandled = false;

    /**
     * 超时后复位扫描头GPIO
     */
    private final Runnable mRestoreGpioState = new Runnable() {

        public void run() {
            // The flag limits the reset to one run per trigger: laserScan clears it, and this
            // runnable sets it before driving the line to false, whether it runs on the timer or
            // directly from unRegisterPort.
            if (!mRestoreGpioStateHandled) {
                mRestoreGpioStateHandled = true;
                setScanGpioState(false);
            }
        }
    };

    /**
     * Key codes 211 and 212 clear the box, start a hardware scan and then still reach the default
     * handling. Back opens the main menu with an mActivity extra naming this screen, finishes this
     * activity and consumes the key.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("gyz1", "keyCode=" + keyCode);
        if (keyCode == 212 || keyCode == 211) {
            orderNoText.setText("");
            laserScan();
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(OrderLoadingActivity.this, MainMenuActivity.class);
            intent.putExtra("mActivity", "OrderLoadingActivity");
            startActivity(intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Pulses the scan line: false, a 10 ms pause on the calling thread, then true. A restore to
     * false is scheduled 3000 ms later and replaces any earlier pending one; serialEvent cancels
     * it and resets the line itself when data arrives first.
     */
    private void laserScan() {
        setScanGpioState(false);
        try {
            Thread.currentThread().sleep(10);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setScanGpioState(true);
        mHandler.removeCallbacks(mRestoreGpioState);
        mRestoreGpioStateHandled = false;
        mHandler.postDelayed(mRestoreGpioState, 3000);
    }

    /**
     * true writes the character 0 and false writes 1 to /dev/scan, flushed at once. Nothing is
     * written while cmdOutput is null, as before registerPort, after unRegisterPort, or when
     * opening a device failed.
     */
    private void setScanGpioState(boolean state) {
        if (cmdOutput != null) {
            int ch = state ? '0' : '1';
            try {
                cmdOutput.write(ch);
                cmdOutput.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private SerialPort serialPort = null;

    private InputStream dataInput = null;
    private OutputStream dataOutput = null;
    private FileWriter cmdOutput = null;

    private final class SerialEventsListener implements SerialPortEventListener {

        @Override
        public void serialEvent(SerialPortEvent event) {
            // Only DATA_AVAILABLE events are handled. All bytes available now are read in chunks
            // of up to 512, and each chunk is decoded as GB2312 before it is appended.
            if (event.getEventType() != SerialPortEvent.DATA_AVAILABLE)
                return;
            byte[] b = new byte[512];
            int len;
            String mString = "";
            InputStream in = dataInput;
            if (in == null) {
                return;
            }
            try {
                while (in.available() > 0) {
                    len = in.read(b);
                    mString = mString + new String(b, 0, len, "GB2312");
                }
            } catch (IOException e) {
                return;
            }

            // A message is sent even when nothing was read, so mHandler can receive an empty
            // string. A failed read sends nothing.
            Message.obtain(OrderLoadingActivity.this.mHandler, 1, mString)
                    .sendToTarget();

            // While the timed restore is still pending, data arrival cancels it and sets the line
            // to false directly; the flag stays false here.
            if (mRestoreGpioStateHandled == false) {
                mHandler.removeCallbacks(mRestoreGpioState);
                setScanGpioState(false);
            }
        }
    }

    /**
     * Opens the scanner serial device at 9600 baud, 8 data bits, 1 stop bit, no parity and no flow
     * control, and opens /dev/scan for the trigger line. Any failure is swallowed: fields assigned
     * before the failing step stay set and the later ones stay null.
     */
    private void registerPort() {
        try {
            serialPort = new RXTXPort("/dev/ttyMSM0");
            dataInput = serialPort.getInputStream();
            dataOutput = serialPort.getOutputStream();
            cmdOutput = new FileWriter("/dev/scan");
            serialPort.addEventListener(new SerialEventsListener());
            serialPort.notifyOnDataAvailable(true);

            serialPort.setSerialPortParams(9600, SerialPort.DATABITS_8,
                    SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
            serialPort.setFlowControlMode(SerialPort.FLOWCONTROL_NONE);

        } catch (IOException | PortInUseException | UnsupportedCommOperationException | TooManyListenersException e) {
        }
    }

    /**
     * Called from onPause. The streams close first. Before /dev/scan is closed, the pending
     * restore is cancelled and run directly, so the trigger line is set to false while the file is
     * still open unless it was already restored. Close errors are ignored and every field ends
     * null.
     */
    private void unRegisterPort() {
        if (dataInput != null) {
            try {
                dataInput.close();
            } catch (IOException e) {
            }
            dataInput = null;
        }
        if (dataOutput != null) {
            try {
                dataOutput.close();
            } catch (IOException e) {
            }
            dataOutput = null;
        }
        if (cmdOutput != null) {
            mHandler.removeCallbacks(mRestoreGpioState);
            mRestoreGpioState.run();
            try {
                cmdOutput.close();
            } catch (IOException e) {
            }
            cmdOutput = null;
        }
        if (serialPort != null) {
            serialPort.removeEventListener();
            serialPort.close();
        }
        serialPort = null;
    }

    private String mPhoneMode;
    private ScanManager mScanManager;
    private BaseScan baseScan;

    /**
     * Views, listeners and user settings are set up here rather than in onCreate, so they are
     * bound again on every start, and validateVoyageContracting may reload the server list each
     * time. BaseScan is created here because onResume uses it.
     */
    protected void onStart() {
        super.onStart();


        getUserInfo();
        initView();
        initListener();

        validateVoyageContracting();

        mScanManager = new ScanManager(PhoneUtils.getPhoneModel());
        baseScan = new BaseScan(context, mScanManager, scanFinishReceiver);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The serial port is held only between onResume and onPause.
        registerPort();
        baseScan.startScan();

    }

    @Override
    protected void onPause() {
        super.onPause();
        unRegisterPort();
        baseScan.endScan();
    }

    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending GPIO restore and any queued serial messages; the port itself was
        // already released in onPause.
        mHandler.removeCallbacksAndMessages(null);
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
    }


    /**
     * Blocking error dialog for load failures. It cannot be closed by Back or by an outside touch,
     * so mAlertDialog stays set until OK is pressed, and LoadOrder and scanFinishReceiver check
     * exactly that.
     */
    private synchronized void showErrorDialog(String message) {
        mAlertDialog = new AlertDialog.Builder(context)
                .setTitle("错误提示")
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        isContinueOperationError = true;
                        mAlertDialog.dismiss();
                        mAlertDialog = null;
                    }
                })
                .create();
        mAlertDialog.show();
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.setCancelable(false);
    }

    /**
     * 错误提示弹出框
     */
    private Dialog mAlertDialog = null;

    /**
     * Receives the scan-finished broadcast registered through BaseScan and reads the text from
     * mScanManager. It runs the same checks as LoadOrder but also plays the error sound on a busy
     * or empty scan.
     */
    BroadcastReceiver scanFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (mAlertDialog != null) {
                ToastUtils.showToast(context, "请先关闭错误提示框");
                return;
            }

            if (isContinueOperation) {

                orderNoText.setText("");
                orderNoText.setText(mScanManager.getScanResult());

                if (!CommonUtil.IsNullString(orderNoText.getText().toString())) {
                    playSound(false);
                    ToastUtils.showToast(OrderLoadingActivity.this, "运单号为空，请重新扫描！");
                    return;
                }

                // The load is abandoned silently when BroadcastAction.randomCheck returns false.
                // isContinueOperation stays true, so the next scan is accepted.
                if (!BroadcastAction.randomCheck(OrderLoadingActivity.this)) {
                    return;
                }

                isContinueOperation = false;

                DialogUtil.createDialog("系统提示", "装车中...", OrderLoadingActivity.this);
                new OrderLoadingThread(LoadingHandler).start();

            } else {
                playSound(false);
                ToastUtils.showToast(getApplicationContext(), "数据正在处理中...,请等待处理结果");
            }
        }
    };

    /**
     * A new Sound is built for each call; true plays the success sound and false the error sound.
     */
    public void playSound(boolean flag) {
        Sound mSound = new Sound(context);
        if (flag) {
            mSound.playSoundSuccess();
        } else {
            mSound.playSoundError();
        }
    }
}
