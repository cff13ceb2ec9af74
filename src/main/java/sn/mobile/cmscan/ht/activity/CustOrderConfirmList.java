/*
 * Shows the pre-orders that match the query in the CusInfo received from the intent, and lets the
 * user convert, edit, print or delete the checked rows. Each onStart loads the list on a
 * PreOrderListThread, which posts the result to preOrderListHandler on the main looper; the
 * handler fills mList and creates or refreshes the adapter. Row selection lives in the adapter's
 * isCheck map, keyed by position, and every selection helper reads that map. Deletion runs on a
 * PreOrderDelectThread whose reply goes to preOrderDelectHandler, which then drops the row
 * locally. Convert and edit pass the single checked id to another activity and finish this one.
 */
package sn.mobile.cmscan.ht.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;

import sn.mobile.cmscan.ht.adapter.CustOrderConfirmListAdapter;
import sn.mobile.cmscan.ht.entity.CusInfo;
import sn.mobile.cmscan.ht.entity.ErrorList;
import sn.mobile.cmscan.ht.entity.FilterOrderHdr;
import sn.mobile.cmscan.ht.entity.OrderFormInfo;
import sn.mobile.cmscan.ht.entity.PrintInfo;
import sn.mobile.cmscan.ht.method.CustOrderHttpRequest;
import sn.mobile.cmscan.ht.print.PrintOrder;
import sn.mobile.cmscan.ht.util.Adapter_Activity;
import sn.mobile.cmscan.ht.util.AppApplication;
import sn.mobile.cmscan.ht.util.DialogUtil;
import sn.mobile.cmscan.ht.util.PrintSharedPreferenceUtil;

/**
 * @Description:订单确认列表
 */
public class CustOrderConfirmList extends Adapter_Activity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    /**
     * Kept as a Context so that the handlers, toasts and dialogs below can use it from inside
     * anonymous classes.
     */
    private Context context = this;

    /**
     * Values of Message.what shared by both worker threads and both handlers; the error case
     * carries a displayable String in msg.obj.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_FINISH = 1;

    private String mDeptId;
    private String mDeptName;
    private String mEmpCode;

    private String blueOrderAddr;   //蓝牙运单
    private String blueLabelAddr;   //蓝牙标签

    private String wifiOrderAddr;   //wifi运单
    private String wifiLabelAddr;   //wifi标签

    private ListView mPreOrderLv;
    private Button mConfirmBtn;
    private Button mEditBtn;
    private Button mPrintBtn;
    private Button mRemoveBtn;

    private CheckBox mSelectAllCbx;
    private CheckBox mIssuanceNum;
    private EditText mOrderNoEdtTxt;

    /**
     * Base URL for the delete request only; the list request uses AppApplication.URL instead.
     */
    private String mUrl;
    /**
     * Query criteria from the search screen or from the edit screen; orderStatus decides which
     * actions are allowed ("1" blocks convert and edit, "0" blocks print).
     */
    private CusInfo mCusInfo;
    /**
     * The adapter is built on this same list instance, so later reloads and removals change it in
     * place rather than replacing it.
     */
    private List<OrderFormInfo> mList = new ArrayList<>();
    private CustOrderConfirmListAdapter adapter;

    private int AddrInfoType = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voyage_confirm_list);
        // Lets StrictMode log disk and network access on the main thread without stopping the app;
        // the HTTP calls themselves run on worker threads.
        StrictMode.setThreadPolicy(
                new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog()
                        .build());
        // Expects the starting intent to carry extras holding a CusInfo under the class name;
        // without extras, getExtras() returns null and the cast line fails.
        mCusInfo = (CusInfo) getIntent().getExtras().getSerializable(CusInfo.class.getName());
        initView();
        initListenter();
        getUserInfo();
    }

    /**
     * Reads department data and the URL type from saved preferences, and the Bluetooth printer
     * addresses that checkPrinterAddr later validates.
     */
    private void getUserInfo() {
        SharedPreferences preferencesInfo = getSharedPreferences("UserLoginInfo", MODE_PRIVATE);
        mDeptId = preferencesInfo.getString("DeptId", null);
        mDeptName = preferencesInfo.getString("DeptName", null);
        // 取得链接路径
        mUrl = getSharedPreferences("URLType", MODE_PRIVATE).getString("URLType", null);


        // 打印机地址取系统帮助中保存的设置
        PrintInfo addrInfo = PrintSharedPreferenceUtil.getPrintAddr(context);
        blueOrderAddr = addrInfo.printBlueOrderAddr;
        blueLabelAddr = addrInfo.printBlueLabelAddr;
    }

    @Override
    protected void onStart() {
        super.onStart();
        //获取订单列表
        DialogUtil.createDialog("温馨提示", "获取订单列表中", context);
        // Runs on every onStart, so coming back to this screen reloads the list with the same
        // query; the dialog stays open until either handler case cancels it.
        new PreOrderListThread(preOrderListHandler).start();
    }

    private void initView() {
        mPreOrderLv = (ListView) findViewById(R.id.form_order_list);
        mConfirmBtn = (Button) findViewById(R.id.CustOrder_Confirm_Button);
        mEditBtn = (Button) findViewById(R.id.CustOrder_Upd_Button);
        mPrintBtn = (Button) findViewById(R.id.CustOrder_Print_Button);
        mRemoveBtn = (Button) findViewById(R.id.CustOrder_Remove_Button);
        mSelectAllCbx = (CheckBox) findViewById(R.id.All_true_checkBox);
        mIssuanceNum = (CheckBox) findViewById(R.id.issuanceNum);
        mOrderNoEdtTxt = (EditText) findViewById(R.id.StartOrderNoedit);

    }

    private void initListenter() {
        mConfirmBtn.setOnClickListener(this);
        mEditBtn.setOnClickListener(this);
        mPrintBtn.setOnClickListener(this);
        mRemoveBtn.setOnClickListener(this);
        mSelectAllCbx.setOnCheckedChangeListener(this);
        mIssuanceNum.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.CustOrder_Confirm_Button:
                // Convert and edit compare against the literal "1", while print below parses the
                // status as a number; the search screen always sends a spinner index, so parsing
                // succeeds for that path.
                if (mCusInfo.orderStatus.equals("1")) {
                    Toast.makeText(context, "该订单已经转换!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (checkSelectStatus()) {
                    String preOrderId = getPreOrderId();
                    /*
                     * 启动相应的活动
                     */
                    Intent intent = new Intent(CustOrderConfirmList.this, OrderYuWinActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("PreOrderId", preOrderId);
                    // The receiving activity reads PreOrderId and OperatorType from this bundle;
                    // this screen is then finished, so returning shows a new instance.
                    bundle.putInt("OperatorType", 2);
                    intent.putExtras(bundle);//把activity需要的参数放进对象里面，然后传递到这个activity里面
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.CustOrder_Print_Button:
                // Any status other than 0 allows printing, for example "1" or "2".
                if (Integer.parseInt(mCusInfo.orderStatus) == 0) {
                    Toast.makeText(context, "当前订单未转换为正式运单", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (getSelectCount() == 0) {
                    Toast.makeText(context, "未勾选任何订单", Toast.LENGTH_SHORT).show();
                    return;
                }
                DialogUtil.createDialog("温馨提示", "打印中...", context);
                // Collects the OrderNo of every checked row, so printing, unlike convert, edit and
                // delete, accepts several rows at once.
                List<String> batchBeatList = getBatchBeatUpList();

                for (String orderNo : batchBeatList) {
                    // The printer check runs once per order, so with three rows checked and no
                    // Bluetooth waybill address set, the user sees three toasts and nothing
                    // prints.
                    if (checkPrinterAddr()) {
                        FilterOrderHdr hdr = new FilterOrderHdr();
                        hdr.isPrintOrder = true;
                        hdr.isPrintLabel = false;
                        hdr.orderNo = orderNo;
                        hdr.printType = 1;
                        // Each order gets its own PrintOrder, built from a header that asks for
                        // the waybill (not the label) with printType 1; the wait dialog is opened
                        // and closed within this same click handler.
                        PrintOrder printOrder = new PrintOrder(context, hdr);
                    }
                }
                DialogUtil.cancelDialog();
                break;
            case R.id.CustOrder_Remove_Button:
                if (checkSelectStatus()) {
                    DialogUtil.createDialog("温馨提示", "订单删除中", context);
                    // The thread takes the selected id when it is created. The single-selection
                    // check here is what makes that id unambiguous.
                    new PreOrderDelectThread(preOrderDelectHandler).start();
                }
                break;

            case R.id.CustOrder_Upd_Button:
                if (mCusInfo.orderStatus.equals("1")) {
                    Toast.makeText(context, "该订单已经转换!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (checkSelectStatus()) {
                    String preOrderId = getPreOrderId();
                    /*
                     * 启动相应的活动
                     */
                    Intent intent = new Intent(CustOrderConfirmList.this, CustOrderConfirmUpd.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("PreOrderId", preOrderId);
                    // 修改后返回列表时沿用查询条件
                    bundle.putSerializable(CusInfo.class.getName(), mCusInfo);
                    intent.putExtras(bundle);//把activity需要的参数放进对象里面，然后传递到这个activity里面
                    startActivity(intent);
                    finish();
                }
                break;

            default:
                break;
        }
    }

    /**
     * @Description:获取已经勾选的条数
     */
    private int getSelectCount() {
        // Counts positions 0 to getCount()-1 whose map entry is true; returns 0 before the first
        // load has created the adapter.
        int selects = 0;
        if (adapter != null) {
            Map<Integer, Boolean> isCheckMap = adapter.getIsCheck();
            final int size = adapter.getCount();
            for (int i = 0; i < size; i++) {
                // The Boolean is unboxed, so the map needs an entry for every position; a missing
                // key would throw here.
                if (isCheckMap.get(i)) {
                    selects++;
                }
            }
        }
        return selects;
    }

    /**
     * @Description:检查勾选状态;限制勾选一条
     */
    private Boolean checkSelectStatus() {
        // Enforces exactly one checked row for the actions that work on a single id, and shows a
        // toast for both zero and several.
        boolean b = false;
        int selects = getSelectCount();

        if (selects == 0) {
            Toast.makeText(context, "未勾选任何订单", Toast.LENGTH_SHORT).show();
            return b;
        }
        if (selects > 1) {
            Toast.makeText(context, "最多只能选中一个订单", Toast.LENGTH_SHORT).show();
            return b;
        }

        b = true;
        return b;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.All_true_checkBox:
                if (adapter != null) {
                    int size = adapter.getCount();
                    for (int i = 0; i < size; i++) {
                        // Writes the select-all state into every position and redraws once at the
                        // end.
                        adapter.getIsCheck().put(i, isChecked);
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.issuanceNum:
                // Only the checked state acts: it clears and enables the order number field, and
                // unchecking leaves the field as it is.
                if (isChecked) {
                    mOrderNoEdtTxt.setText("");
                    mOrderNoEdtTxt.setEnabled(true);
                }
                break;

        }
    }

    /**
     * Runs on the main thread. The first successful load builds the adapter; later loads (from a
     * new onStart) refill mList in place and refresh the same adapter.
     */
    private Handler preOrderListHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case STATE_FINISH:
                    DialogUtil.cancelDialog();
                    List<OrderFormInfo> list = (List<OrderFormInfo>) msg.obj;
                    // The list is never null here, because the list thread reports a null or empty
                    // result as STATE_ERROR instead.
                    if (adapter == null) {
                        if (list != null) {
                            mList.addAll(list);
                            adapter = new CustOrderConfirmListAdapter(context, mList);
                            mPreOrderLv.setAdapter(adapter);
                        }
                    } else {
                        // The list is emptied and redrawn before the new rows go in; setChecked is
                        // called only after mList holds the new rows.
                        mList.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        mList.addAll(list);
                        adapter.setChecked();
                        adapter.notifyDataSetChanged();
                    }
                    break;

                case STATE_ERROR:
                    DialogUtil.cancelDialog();
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Builds a path-style operation name from the query fields joined by "/"; with the search
     * screen's blank-field defaults and the first status, for example, it reads
     * GetPreOrderList/<dept>/无/无/无/无/无/无/0. Returns null when the server answers with an empty
     * array.
     */
    private List<OrderFormInfo> getPreOrderList() throws Exception {
        List<OrderFormInfo> list = null;
        Gson gson = new Gson();
        CustOrderHttpRequest request = new CustOrderHttpRequest();
        String operationName = "GetPreOrderList/" + mCusInfo.billDeptName + "/" + mCusInfo.discDeptName + "/"
                + mCusInfo.preOrderId + "/" + mCusInfo.shipper + "/" + mCusInfo.shipperMobile + "/" + mCusInfo.beginDate
                + "/" + mCusInfo.endDate + "/" + mCusInfo.orderStatus;
        JSONArray jsonArray = request.custLoginRequest(AppApplication.URL, operationName);
        // Each array element is turned back into a JSON string and mapped to an OrderFormInfo by
        // Gson, one object at a time.
        if (jsonArray.length() > 0) {
            int size = jsonArray.length();
            list = new ArrayList<OrderFormInfo>();
            for (int k = 0; k < size; k++) {
                JSONObject obj = jsonArray.getJSONObject(k);
                OrderFormInfo item = gson.fromJson(obj.toString(), OrderFormInfo.class);
                list.add(item);
            }
        }

        return list;
    }

    /**
     * On success msg.obj is the deleted preOrderId, which is used to find and remove the matching
     * checked row.
     */
    private Handler preOrderDelectHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case STATE_FINISH:
                    DialogUtil.cancelDialog();
                    String msgContent = msg.obj.toString();
                    removePreOrderInfo(msgContent);
                    break;

                case STATE_ERROR:
                    DialogUtil.cancelDialog();
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Sends {"preOrderId", "custDeptName", "roleId":""} to the CustOrderRemove action and reads
     * only the first element of the reply. An empty ErrorInfo means success.
     */
    private ErrorList preOrderDelete(String preOrderId) throws Exception {
        int i = 0;
        CustOrderHttpRequest request = new CustOrderHttpRequest();
        String action = "CustOrderRemove";
        JSONStringer stringer = new JSONStringer().object()
                .key("preOrderId").value(preOrderId)
                .key("custDeptName").value(mDeptName)
                .key("roleId").value("")
                .endObject();

        JSONArray jsonArray = request.formCustOrderRemoveRequest(mUrl, action, stringer.toString());
        // If the reply array is empty, getJSONObject(0) throws, and the thread shows this as the
        // network error message.
        JSONObject jsonObj = jsonArray.getJSONObject(i);
        Gson gson = new Gson();
        ErrorList errorList = gson.fromJson(jsonObj.toString(), ErrorList.class);
        // ErrorInfo is read directly and written over whatever Gson mapped; a reply without that
        // key makes getString throw, which ends in the same error path.
        String info = jsonObj.getString("ErrorInfo");
        errorList.ErrorInfo = info;
        return errorList;
    }


    /**
     * Returns the PreOrderId of the last checked row, or "" when no adapter exists or nothing is
     * checked; callers run checkSelectStatus first, so exactly one row matches.
     */
    private String getPreOrderId() {
        String preOrderId = "";
        if (adapter != null) {
            Map<Integer, Boolean> isCheckMap = adapter.getIsCheck();
            final int size = adapter.getCount();
            for (int k = 0; k < size; k++) {
                boolean isCheck = isCheckMap.get(k);

                if (isCheck) {
                    OrderFormInfo orderFormInfo = (OrderFormInfo) adapter.getItem(k);
                    preOrderId = orderFormInfo.PreOrderId;
                }
            }
        }
        return preOrderId;
    }

    /**
     * @Description:获取勾选的运单号列表
     */
    private List<String> getBatchBeatUpList() {
        // Reads the adapter without a null check; this is reached only after getSelectCount
        // returned more than zero, which needs an adapter.
        Map<Integer, Boolean> isCheckMap = adapter.getIsCheck();
        List<String> list = new ArrayList<>();
        int size = adapter.getCount();

        if (size > 0) {
            for (int k = 0; k < size; k++) {
                boolean isCheck = isCheckMap.get(k);

                if (isCheck) {
                    OrderFormInfo info = (OrderFormInfo) adapter.getItem(k);
                    String orderNo = info.OrderNo;
                    list.add(orderNo);
                }
            }
        }
        return list;
    }

    /**
     * 订单删除
     */
    private void removePreOrderInfo(String preOrderId) {
        // Removes the checked row whose PreOrderId equals the id the server confirmed, then lets
        // the adapter reset its check state and redraw.
        Map<Integer, Boolean> isCheckMap = adapter.getIsCheck();
        int size = adapter.getCount();

        if (size > 0) {
            for (int k = 0; k < size; k++) {
                boolean isCheck = isCheckMap.get(k);

                if (isCheck) {
                    OrderFormInfo info = (OrderFormInfo) adapter.getItem(k);
                    if (preOrderId.equals(info.PreOrderId)) {
                        mList.remove(k);
                        adapter.setChecked();
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }

    }

    /**
     * @Description:检查打印机地址
     */
    private Boolean checkPrinterAddr() {
        // Checks only the Bluetooth waybill and label addresses loaded in getUserInfo, in that
        // order, and shows a toast for the first one that is missing.
        boolean b = false;

        if (TextUtils.isEmpty(blueOrderAddr)) {
            Toast.makeText(context, "请设置蓝牙运单地址", Toast.LENGTH_SHORT).show();
            return b;
        }
        if (TextUtils.isEmpty(blueLabelAddr)) {
            Toast.makeText(context, "请设置蓝牙标签地址", Toast.LENGTH_SHORT).show();
            return b;
        }

        b = true;
        return b;
    }

    /**
     * @Description:订单删除线程
     */
    private class PreOrderDelectThread extends Thread {
        /**
         * Handler that receives the result; preOrderDelectHandler is passed in from the remove
         * button.
         */
        private Handler handler;

        private String preOrderId;

        public PreOrderDelectThread(Handler handler) {
            this.handler = handler;
            this.preOrderId = getPreOrderId();
        }

        @Override
        public void run() {
            // The selected id was read on the UI thread when this thread was created.
            super.run();
            try {
                ErrorList errorList = preOrderDelete(preOrderId);

                // Sends STATE_FINISH with the id only when the server's ErrorInfo is empty;
                // otherwise the server text is shown as the error toast.
                if (TextUtils.isEmpty(errorList.ErrorInfo)) {
                    Message msg = Message.obtain();
                    msg.what = STATE_FINISH;
                    msg.obj = preOrderId;
                    handler.sendMessage(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = STATE_ERROR;
                    msg.obj = errorList.ErrorInfo;
                    handler.sendMessage(msg);
                }
            } catch (Exception e) {
                // Any exception, whether network, JSON or a malformed reply, ends up as the same
                // generic connection message.
                Message msg = handler.obtainMessage();
                msg.what = STATE_ERROR;
                msg.obj = "网络错误,连接失败,请重试";
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * @Description:获取订单列表
     */
    private class PreOrderListThread extends Thread {
        /**
         * Handler that receives the result; preOrderListHandler is passed in from onStart.
         */
        private Handler handler;

        public PreOrderListThread(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            super.run();
            try {
                List<OrderFormInfo> list = getPreOrderList();
                // A null list means the server returned no rows, and this is reported as the
                // "order information does not exist" error, not as an empty list.
                if (list == null) {
                    Message msg = handler.obtainMessage();
                    msg.what = STATE_ERROR;
                    msg.obj = "订单信息不存在";
                    handler.sendMessage(msg);
                } else {
                    Message msg = handler.obtainMessage();
                    msg.what = STATE_FINISH;
                    msg.obj = list;
                    handler.sendMessage(msg);
                }
            } catch (Exception e) {
                Message msg = handler.obtainMessage();
                msg.what = STATE_ERROR;
                msg.obj = "网络错误,连接失败,请重试";
                handler.sendMessage(msg);
            }
        }
    }
}
