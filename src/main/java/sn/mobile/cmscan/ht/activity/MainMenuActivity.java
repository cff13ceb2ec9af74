package sn.mobile.cmscan.ht.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.xutils.x;

import sn.mobile.cmscan.ht.adapter.MainMenuAdapter;
import sn.mobile.cmscan.ht.cache.SharedPreferenceEmployee;
import sn.mobile.cmscan.ht.entity.DeptInfo;
import sn.mobile.cmscan.ht.entity.Employee;
import sn.mobile.cmscan.ht.entity.Menu;
import sn.mobile.cmscan.ht.entity.ParamSetting;
import sn.mobile.cmscan.ht.entity.PrintInfo;
import sn.mobile.cmscan.ht.entity.UserDate;
import sn.mobile.cmscan.ht.method.CheckVersionHttpRequest;
import sn.mobile.cmscan.ht.method.LoginHttpRequest;
import sn.mobile.cmscan.ht.method.OrderHdrHttpRequest;
import sn.mobile.cmscan.ht.presenter.MainMenuPresenter;
import sn.mobile.cmscan.ht.presenter.MessageNotifyPresenter;
import sn.mobile.cmscan.ht.presenter.parameter.MessageNotificationParameter;
import sn.mobile.cmscan.ht.scan.zxing.ScanActivity;
import sn.mobile.cmscan.ht.sqlite.DeptInfoAccess;
import sn.mobile.cmscan.ht.util.Adapter_Activity;
import sn.mobile.cmscan.ht.util.AppApplication;
import sn.mobile.cmscan.ht.util.AppManager;
import sn.mobile.cmscan.ht.util.DateUtil;
import sn.mobile.cmscan.ht.util.DialogUtil;
import sn.mobile.cmscan.ht.util.PrintSharedPreferenceUtil;
import sn.mobile.cmscan.ht.util.message.BGABadgeView;
import sn.mobile.cmscan.ht.view.CustomDialog;

public class MainMenuActivity extends Adapter_Activity implements View.OnClickListener{


    private Context context = this;
    private static final int SCANNIN_GREQUEST_CODE = 1;
    private String mDeptId = null;
    private String mDeptName = null;
    private String mEmpCode = null;
    private String mEmpName = null;
    private String mUrl = null;
    private String mRemoteVersion = "";
    private MyBroadcastReceiver mMyBroadcastReceiver;
    public static String refreshNum = "sn.mobile.cmscan.ht.activity.MainMenuActivity";
    private MainMenuPresenter mMainMenuPresenter;
    private static final int STATE_FINISH = 1;
    private static final int STATE_ERROR = -1;
    private MessageNotifyPresenter messageNotifyPresenter;
    private DeptInfoAccess deptInfoAccess;
    private RecyclerView mRecycleView;

    private BGABadgeView mMessageDate;
    private EditText mOrderNoEdtTxt;
    private ImageView mScanIv;
    private ImageView mSearchIv;
    private TextView mLoadDate;
    private TextView mSingDate;
    private PrintInfo printInfo;

    /**
     * Returns the version stored with the local department rows (column 4 of the first row). It
     * returns "" when the query gives no cursor or no rows. A remote version reaching the
     * comparison is never empty, so an empty table always forces a reload.
     */
    private String getLocalDeptVersion() {
        String version = "";
        Cursor cursor = deptInfoAccess.selectVersion();
        if (cursor == null){
            return version;
        }
        if (cursor.getCount() > 0) {
            Cursor deltaCursor = cursor;
            for (int position = 0; position <= cursor.getCount(); position++) {
                deltaCursor.moveToFirst();
                while (deltaCursor.isFirst()) {
                    version = deltaCursor.getString(4);
                    cursor.close();
                    return version;
                }
            }
        }
        cursor.close();
        return version;
    }

    private void deleteLocalAccess(){
        deptInfoAccess = new DeptInfoAccess(context);
        deptInfoAccess.drop(context);
    }

    /**
     * Only the first element's ParamValue is used. An empty array returns "", which
     * DeptVersionThread reports as a failure rather than as a version.
     */
    private String getDeptVersion() throws Exception {
        String deptVersion;
        Gson gson = new Gson();
        CheckVersionHttpRequest checkVersionHttpRequest = new CheckVersionHttpRequest();
        // With no saved DeptName, mDeptName is null and the path becomes "GetDeptVersion/null".
        String method = "GetDeptVersion/" + mDeptName;
        JSONArray jsonArray = checkVersionHttpRequest.checkVersionRequest(AppApplication.URL, method);
        if (jsonArray.length() > 0) {
            ParamSetting paramSetting = gson.fromJson(jsonArray.getJSONObject(0).toString(), ParamSetting.class);
            deptVersion = paramSetting.ParamValue;
            return deptVersion;
        } else {
            return "";
        }
    }

    private void getDeptInfo() throws JSONException, Exception {
        OrderHdrHttpRequest orderHdrHttpRequest = new OrderHdrHttpRequest();
        Gson gson = new Gson();
        JSONArray jsonArray = new JSONArray();
        String method = "GetDeptData/" + "CHINA";
        jsonArray = orderHdrHttpRequest.deptNameRequest(mUrl, method);
        // A null reply is turned into an exception so DeptAccessThread reports the network error
        // message instead of finishing.
        if (jsonArray == null){
            throw new Exception();
        }
        // The drop comes once the download has answered and before the insert, so a failed
        // request keeps the stored rows and rows from both versions never coexist.
        deleteLocalAccess();
        deptInfoAccess = new DeptInfoAccess(context);
        for (int i = 0; i < jsonArray.length(); i++) {
            DeptInfo data = gson.fromJson(jsonArray.getJSONObject(i).toString(), DeptInfo.class);
            // Each row is stamped with the remote version so that getLocalDeptVersion matches it
            // next time and the reload is skipped.
            data.DeptVersion = mRemoteVersion;
            Log.e("---updateDept",new Gson().toJson(data));
            deptInfoAccess.insert(data);
        }
    }

    //版本更新
    private Handler deptVersionHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case STATE_FINISH:
                    DialogUtil.cancelDialog();
                    // mRemoteVersion must be set before DeptAccessThread starts, because
                    // getDeptInfo stamps every inserted row with it.
                    mRemoteVersion = msg.obj.toString();
                    if (!getLocalDeptVersion().equals(mRemoteVersion)) {
                        DialogUtil.createDialog("温馨提示", "部门信息更新中...", context);
                        DeptAccessThread deptAccessThread = new DeptAccessThread(deptAccessHandler);
                        deptAccessThread.start();
                    } else {
                        // The truck DB version check runs only once department data is current,
                        // either here or after a reload. It is never reached on an error.
                        messageNotifyPresenter.getTruckDBVersion();
                    }
                    break;
                case STATE_ERROR:
                    DialogUtil.cancelDialog();
                    Toast.makeText(MainMenuActivity.this.context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Bound to the main looper so the worker thread's result can touch dialogs and toasts.
     */
    private Handler deptAccessHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case STATE_FINISH:
                    DialogUtil.cancelDialog();
                    Toast.makeText(MainMenuActivity.this.context, "部门信息更新完毕！", Toast.LENGTH_SHORT).show();
                    messageNotifyPresenter.getTruckDBVersion();
                    break;
                case STATE_ERROR:
                    DialogUtil.cancelDialog();
                    Toast.makeText(MainMenuActivity.this.context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Runs the remote version request off the main thread and posts FINISH with the version or
     * ERROR with a message to the given handler.
     */
    private class DeptVersionThread extends Thread {
        private Handler handler;

        public DeptVersionThread(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            super.run();
            String deptVersion = "";
            try {
                deptVersion = getDeptVersion();
                if (TextUtils.isEmpty(deptVersion)) {
                    Message msgFinish = handler.obtainMessage();
                    msgFinish.what = STATE_ERROR;
                    msgFinish.obj = "版本号获取失败!";
                    handler.sendMessage(msgFinish);
                } else {
                    Message msgFinish = handler.obtainMessage();
                    msgFinish.what = STATE_FINISH;
                    msgFinish.obj = deptVersion;
                    handler.sendMessage(msgFinish);
                }
            } catch (Exception e) {
                Message msgError = handler.obtainMessage();
                msgError.what = STATE_ERROR;
                msgError.obj = "网络错误,连接失败,请重试";
                handler.sendMessage(msgError);
            }
        }
    }

    /**
     * Replaces all local department data: it drops the table first, then downloads and inserts. If
     * the download fails, the table stays empty. The local version is then "", which differs from
     * the remote one, so the next onStart retries.
     */
    private class DeptAccessThread extends Thread {
        private Handler handler;

        public DeptAccessThread(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            super.run();
            try {
                getDeptInfo();
                Message msgFinish = handler.obtainMessage();
                msgFinish.what = STATE_FINISH;
                msgFinish.obj = "";
                handler.sendMessage(msgFinish);
            } catch (JSONException e) {
                Message msgError = handler.obtainMessage();
                msgError.what = STATE_ERROR;
                msgError.obj = "网络错误,连接失败,请重试";
                handler.sendMessage(msgError);
            } catch (Exception e) {
                Message msgError = handler.obtainMessage();
                msgError.what = STATE_ERROR;
                msgError.obj = "网络错误,连接失败,请重试";
                handler.sendMessage(msgError);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main_menu);

        // Must run before initView, which shows mEmpName, and before any request that uses mUrl,
        // mDeptId or mDeptName.
        getUserInfo();
        // Created here because onResume calls getUnMessageNum right after onCreate. Each instance
        // has its own presenter.
        messageNotifyPresenter = new MessageNotifyPresenter(MainMenuActivity.this);
        initView();
        initListener();

        //注册广播接收者  
        regisBroadcastReceiver();

        // Must exist before onStart, whose version check reads the local table through it.
        deptInfoAccess = new DeptInfoAccess(context);
        mMainMenuPresenter = new MainMenuPresenter(this);
    }

    /**
     * Runs on every return to this screen, so printer settings are reloaded and the department
     * version and menu are fetched again each time.
     */
    @Override
    protected void onStart() {
        super.onStart();
        printInfo =  PrintSharedPreferenceUtil.getPrintAddr(context);
        initPrintAddr();
        // The version check and the menu load run in parallel; neither waits for the other.
        DeptVersionThread deptVersionThread = new DeptVersionThread(deptVersionHandler);
        deptVersionThread.start();

        MenuThread menuThread = new MenuThread(menuHandler);
        menuThread.start();
    }

    /**
     * Copies the saved printer settings into the static fields on AppApplication, so a change made
     * elsewhere applies once this screen starts again.
     */
    private void initPrintAddr(){
        AppApplication.mOrderPrintAddr =  printInfo.printBlueOrderAddr;
        AppApplication.mOrderPrinterModel = printInfo.printBlueOrderModel;
        AppApplication.mLabelPrintAddr = printInfo.printBlueLabelAddr;
        AppApplication.mLabelPrinterModel =  printInfo.printBlueLabelModel;
        AppApplication.mBluePrinterIsEnable =  printInfo.printBlueIsEnable;
        AppApplication.mLabelPaper = printInfo.labelPaper;
    }

    /**
     * Missing preference keys leave the fields null.
     */
    private void getUserInfo() {

        SharedPreferences sharedPreferences = getSharedPreferences("UserLoginInfo", Context.MODE_PRIVATE);
        mDeptId = sharedPreferences.getString("DeptId", null);
        mDeptName = sharedPreferences.getString("DeptName", null);
        mEmpCode = sharedPreferences.getString("EmpCode", null);
        mEmpName = sharedPreferences.getString("EmpName", null);
        SharedPreferences URLType = getSharedPreferences("URLType", Context.MODE_PRIVATE);
        mUrl = URLType.getString("URLType", null);
        mLoadDate = findViewById(R.id.uset_date_load_tv);
        mSingDate = findViewById(R.id.uset_date_sign_tv);

    }

    private TextView mEmpInfo;
    private void initView() {
        mEmpInfo = findViewById(R.id.main_emp_info);
        mEmpInfo.setText(mEmpName);
        mScanIv = (ImageView) findViewById(R.id.main_scanIv);
        mOrderNoEdtTxt = (EditText) findViewById(R.id.main_orderNoEdtTxt);
        mSearchIv = (ImageView) findViewById(R.id.main_searchIv);
        mMessageDate = (BGABadgeView) findViewById(R.id.main_message);
        mMessageDate.showCirclePointBadge();

        mRecycleView = (RecyclerView)findViewById(R.id.mainMenu_recyclerView);
        mRecycleView.setLayoutManager(new GridLayoutManager(this, 3));
    }

    private void initListener() {

        mScanIv.setOnClickListener(this);
        mSearchIv.setOnClickListener(this);
        mMessageDate.setOnClickListener(this);
    }

    //注册广播接收者
    private void regisBroadcastReceiver() {
        mMyBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(refreshNum);
        // Any broadcast with this action refreshes the unread badge. It is unregistered in
        // onDestroy, pairing with this call in onCreate.
        registerReceiver(mMyBroadcastReceiver, intentFilter);
    }

    //界面销毁
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mMyBroadcastReceiver);
    }

    @Override
    public void onClick(View v) {

        int i = v.getId();
        if (i == R.id.main_scanIv) {

            Intent intent = new Intent();
            intent.setClass(MainMenuActivity.this, ScanActivity.class);
            // The scan result returns through onActivityResult under SCANNIN_GREQUEST_CODE.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, SCANNIN_GREQUEST_CODE);

        } else if (i == R.id.main_searchIv) {

            Intent intent = new Intent(context, OrderDetailActivity.class);
            intent.putExtra("OrderNo", mOrderNoEdtTxt.getText().toString().trim());
            startActivity(intent);

        } else if (i == R.id.main_message) {
            startActivity(new Intent().setClass(MainMenuActivity.this, MessageCenterListActivity.class));

        }
    }

    /**
     * 获取到扫描值后处理的方法
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == SCANNIN_GREQUEST_CODE && resultCode == RESULT_OK) {

            // A successful scan must carry the SCAN_RESULT_DATA extra. The value goes into the
            // order box, then is read back trimmed, so a manual search and a scan send the same
            // form.
            Bundle bundle = data.getExtras();
            String scanResult = bundle.getString("SCAN_RESULT_DATA");
            mOrderNoEdtTxt.setText(scanResult);

            Intent intent = new Intent(context, OrderDetailActivity.class);
            intent.putExtra("OrderNo", mOrderNoEdtTxt.getText().toString().trim());
            startActivity(intent);
        }
    }




    @Override
    public void onBackPressed() {//内置返回键

        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("提示:")
                .setMessage("确认退出程序么?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The server is told about the exit before AppExit closes the app.
                messageNotifyPresenter.exitApp(mUrl, mEmpCode);
                dialog.dismiss();
                AppManager.getAppManager().AppExit(getApplicationContext());
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    /**
     * dateList needs at least three entries, or get(2) throws IndexOutOfBoundsException. Only
     * entries 0 and 2 are read. Output format: "count/count件kgs/kgs kg cbm/cbm m³".
     */
    private void setLoadAndSignDate(List<UserDate> dateList) {

        UserDate loadAm = dateList.get(0);
        UserDate loadPm = dateList.get(0);
        UserDate singAm = dateList.get(2);
        UserDate singPm = dateList.get(2);


        mLoadDate.setText("装车：" + loadAm.TotalCount + "/" + loadPm.TotalCount + "件"
                + loadAm.TotalKgs + "/" + loadPm.TotalKgs + "kg"
                + loadAm.TotalCbm + "/" + loadPm.TotalCbm + "m³");

        mSingDate.setText("签收：" + singAm.TotalCount + "/" + singPm.TotalCount + "件"
                + singAm.TotalKgs + "/" + singPm.TotalKgs + "kg"
                + singAm.TotalCbm + "/" + singPm.TotalCbm + "m³");


    }

    /**
     * Request body for the unread-message count: this department and today's date.
     */
    public MessageNotificationParameter.GetUnMessageNumParameter getMessage() {

        MessageNotificationParameter parameter = new MessageNotificationParameter();
        MessageNotificationParameter.GetUnMessageNumParameter result = parameter.new GetUnMessageNumParameter();
        result.DeptId = mDeptId;
        result.CurrentDate = DateUtil.GetNowDate();
        return result;
    }

    //显示未读消息数目
    public void setUnMessageNum(String num) {
        mMessageDate.showTextBadge(num);
    }

    @Override
    protected void onResume() {
        messageNotifyPresenter.getUnMessageNum();
        // Shows the pending JPush message once. initLayoutView sets the flag to true, so later
        // resumes skip it until the flag is cleared again.
        if (!AppApplication.mJpushMsgRead) {
            initLayoutView();
        }
        super.onResume();
    }

    private Button sureBt;
    private AlertDialog mDismiss;

    //提示框
    public void initLayoutView() {
        getLayoutInflater();
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.alert_dialog, null);
        TextView msg = (TextView) view.findViewById(R.id.msg);
        msg.setText(AppApplication.mJpushMsg);
        sureBt = (Button) view.findViewById(R.id.suer_bt);
        sureBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDismiss.dismiss();

            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        builder.create();
        // mDismiss is assigned here, before the button can be tapped, so the click handler always
        // has a dialog to dismiss.
        mDismiss = builder.show();

        AppApplication.mJpushMsgRead = true;
    }

    public class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //接收到广播后刷新未读消息数目
            messageNotifyPresenter.getUnMessageNum();
        }
    }

    private long firstTime = 0;

    //--------------------------------menu--------------------------------------
    private Handler menuHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case STATE_FINISH:
                    DialogUtil.cancelDialog();
                    // msg.obj is the raw JSON text from getMenuList, parsed into Menu objects here
                    // on the main thread.
                    List<Menu> menuList = JSONObject.parseArray(msg.obj.toString(), Menu.class);
                    setAdapter(menuList);
                    break;
                case STATE_ERROR:
                    DialogUtil.cancelDialog();
                    Toast.makeText(context,msg.obj.toString(),Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    private MainMenuAdapter mAdapter = null;
    private List<Menu> mMenuList = new ArrayList<>();
    /**
     * Keeps only menus whose code is in getMenuCodeList, in server order. Duplicates from the
     * server are kept. mMenuList is the same list the adapter holds, so it is cleared and refilled
     * in place, never replaced.
     */
    public void setAdapter(List<Menu> menuList){
            mMenuList.clear();
            List<String> menuCodeList = getMenuCodeList();
            List<Menu> newMenuList = new ArrayList<>();
            for(Menu menu : menuList){
                if(menuCodeList.contains(menu.menuCode)) {
                    newMenuList.add(menu);
                }
            }
            mMenuList.addAll(newMenuList);
            // The adapter is built on the first load only; later loads just notify it.
            if(mAdapter == null){
                mAdapter = new MainMenuAdapter(this, mMenuList);
                mRecycleView.setAdapter(mAdapter);
            }else{
                mAdapter.notifyDataSetChanged();
            }

    }

    /**
     * Whitelist of menu codes this screen may show; any other code from the server is dropped.
     */
    private List<String> getMenuCodeList(){
       List<String> needMenuList = new ArrayList<>();
        needMenuList.add("orderInputImg");
        needMenuList.add("orderEditImg");
        needMenuList.add("voyageLoadingImg");
        needMenuList.add("voyageFJKSignImg");
        needMenuList.add("exceptionReportImg");
        needMenuList.add("hdOrderError");
        needMenuList.add("uploadImgBtn");
        needMenuList.add("reportBtn");
        needMenuList.add("sysHelpImg");

        return needMenuList;
    }

    /**
     * Loads the employee's menu JSON off the main thread. Every failure is reported as the same
     * network message.
     */
    private class MenuThread extends Thread {
        private Handler handler;

        public MenuThread(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            super.run();
            String result = "";
            try {
                result = getMenuList();
                Message msgFinish = handler.obtainMessage();
                msgFinish.what = STATE_FINISH;
                msgFinish.obj = result;
                handler.sendMessage(msgFinish);
            } catch (JSONException e) {
                Message msgError = handler.obtainMessage();
                msgError.what = STATE_ERROR;
                msgError.obj = "网络错误,连接失败,请重试";
                handler.sendMessage(msgError);
            } catch (Exception e) {
                Message msgError = handler.obtainMessage();
                msgError.what = STATE_ERROR;
                msgError.obj = "网络错误,连接失败,请重试";
                handler.sendMessage(msgError);
            }
        }
    }

    //----------------菜单
    private String getMenuList() throws JSONException, Exception {
        LoginHttpRequest loginHttpRequest = new LoginHttpRequest();
        String result = "";
        Gson gson = new Gson();
        // Uses the employee cached in SharedPreferenceEmployee, not the UserLoginInfo preferences
        // read in getUserInfo.
        Employee employee = SharedPreferenceEmployee.getInstance().getEmployee(x.app());
        String method = "getMenuListByEmpId"+"/"+ employee.EmpId;
        result = loginHttpRequest.getMenuListByEmpId(mUrl, method);

        // An empty reply is treated as an error, so the menu grid keeps its previous contents.
        if(TextUtils.isEmpty(result)){
            throw new Exception("未查询到数据！");
        }
        return result;
    }

}
