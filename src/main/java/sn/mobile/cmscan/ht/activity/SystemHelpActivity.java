/*
 * An Android screen that lets the user pick which paired Bluetooth printers handle orders and
 * labels, choose a label paper option, and save that choice. It also refreshes department and
 * truck data on demand. Each onStart reloads the stored PrintInfo, asks to turn Bluetooth on if it
 * is off, fills both printer spinners from the same list of bonded devices and selects the saved
 * addresses in it. Saving reads the widgets into a fresh PrintInfo, copies it into static
 * AppApplication fields and persists it through PrintSharedPreferenceUtil. The department refresh
 * runs on a worker thread and the truck refresh goes through SystemHelpPresenter; both report
 * STATE_FINISH or STATE_ERROR to main-looper handlers, which close the progress dialog.
 */
package sn.mobile.cmscan.ht.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import sn.mobile.cmscan.ht.entity.DeptInfo;
import sn.mobile.cmscan.ht.entity.PrintInfo;
import sn.mobile.cmscan.ht.method.OrderHdrHttpRequest;
import sn.mobile.cmscan.ht.presenter.SystemHelpPresenter;
import sn.mobile.cmscan.ht.sqlite.DeptInfoAccess;
import sn.mobile.cmscan.ht.util.Adapter_Activity;
import sn.mobile.cmscan.ht.util.AppApplication;
import sn.mobile.cmscan.ht.util.DialogUtil;
import sn.mobile.cmscan.ht.util.PrintSharedPreferenceUtil;

public class SystemHelpActivity extends Adapter_Activity implements View.OnClickListener {

    private static final String BLUE_MODEL = "BLUE_MODEL";
    private static final String BLUE_LABEL_ADDR = "BLUE_LABEL";
    private static final String BLUE_ORDER_ADDR = "BLUE_ORDER";
    private static final String BLUE_IS_ENABLE = "BLUE_IS_ENABLE";
    /**
     * Map keys for one device row: getBluetoothAdd and getBluetoothDeviceInfo fill them, and the
     * SimpleAdapter binds them to the name and address views of blue_device_info.
     */
    private static final String BLUE_DEVICE_ADDRESS = "BLUE_DEVICE_ADDRESS";
    private static final String BLUE_DEVICE_NAME = "BLUE_DEVICE_NAME";
    /**
     * Values for Message.what; DeptAccessThread sends them to deptAccessHandler, and trackHandler
     * handles the same two codes for the truck refresh.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_FINISH = 1;
    private ArrayAdapter<ArrayList<String>> arrayAdapter;
    private CheckBox mIsEnableChk;
    private Spinner mPrintOrderSpn, mPrintLabelSpn,mLabelPaper;
    private Button mSaveBtn;
    private Context context = this;
    private TextView mVersionTxt;
    /**
     * Printer settings read from shared preferences in each onStart; initPrintAddr uses it only to
     * preselect the spinners and checkbox, while saving builds a new PrintInfo from the widgets.
     */
    private PrintInfo printInfo;
    private String mDeptName = null;
    /**
     * Replaced by deleteLocalAccess and again by getDeptInfo during a department refresh, so
     * afterwards it points at the instance created there.
     */
    private DeptInfoAccess deptInfoAccess;
    /**
     * URL type from the URLType preferences, passed to the department request; null if that key
     * was never stored.
     */
    private String mUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.system_help);
    }


    /**
     * Runs on every return to the screen, so the device list and selections are rebuilt each time.
     * initView must come before every step that touches widgets, and initAdapter before
     * initPrintAddr, because setSelection picks a position among rows the adapter already holds.
     */
    @Override
    protected void onStart() {
        super.onStart();
        deptInfoAccess = new DeptInfoAccess(context);
        printInfo = PrintSharedPreferenceUtil.getPrintAddr(context);
        getUserInfo();
        isOpenBlue();
        initView();
        setVersion();
        initListener();
        initAdapter();
        initPrintAddr();
    }

    /**
     * Reads the department name from UserLoginInfo and the URL type from URLType; each stays null
     * when its key is absent.
     */
    private void getUserInfo() {
        SharedPreferences preferences = getSharedPreferences("UserLoginInfo", Context.MODE_PRIVATE);
        mDeptName = preferences.getString("DeptName", null);
        //记录URL类型
        SharedPreferences preferencesUrl = getSharedPreferences("URLType", Context.MODE_PRIVATE);
        mUrl = preferencesUrl.getString("URLType", null);
    }

    private void initView() {
        mVersionTxt = findViewById(R.id.systemHelp_versionCodeTv);
        mUpdateDeptBtn = findViewById(R.id.systemHelp_updateDeptBtn);
        mUpdateDriver = findViewById(R.id.systemHelp_updateTruckBtn);

        mPrintOrderSpn = findViewById(R.id.BlueToothPrint_printOrderSpn);
        mPrintLabelSpn = findViewById(R.id.BlueToothPrint_printLabelSpn);
        mLabelPaper=findViewById(R.id.BlueToothPrint_printLabelpaperSpn);
        mIsEnableChk = findViewById(R.id.BlueToothPrint_isEnable_chk);
        mSaveBtn = findViewById(R.id.BlueToothPrint_save_btn);
    }

    private void initListener() {

        mSaveBtn.setOnClickListener(this);
        mUpdateDeptBtn.setOnClickListener(this);
        mUpdateDriver.setOnClickListener(this);
    }

    private void initAdapter() {
        List<Map<String, String>> list = getBluetoothAdd();
        // One adapter is shared by both printer spinners, so they list the same devices in the
        // same order; the paper spinner gets no adapter here.
        SimpleAdapter printAdapter = new SimpleAdapter(this, list, R.layout.blue_device_info, new String[]{BLUE_DEVICE_NAME, BLUE_DEVICE_ADDRESS}, new int[]{R.id.blue_device_name, R.id.blue_device_address});
        mPrintOrderSpn.setAdapter(printAdapter);
        mPrintLabelSpn.setAdapter(printAdapter);
    }

    private void initPrintAddr() {
        PrintInfo printInfo = this.printInfo;
        // getBluetoothIndex returns 0 for an unknown or null address, so a saved printer that is
        // no longer bonded falls back to the first device in the list.
        int orderIndex = getBluetoothIndex(printInfo.printBlueOrderAddr);
        int labelIndex = getBluetoothIndex(printInfo.printBlueLabelAddr);
        // labelPaper is stored as a spinner position and applied directly as one.
        int PaperKg = printInfo.labelPaper;
        mPrintOrderSpn.setSelection(orderIndex);
        mPrintLabelSpn.setSelection(labelIndex);
        mLabelPaper.setSelection(PaperKg);
        mIsEnableChk.setChecked(printInfo.printBlueIsEnable);
    }

    private PrintInfo getPrintInfo() {
        PrintInfo printInfo = new PrintInfo();
        // The selected item is the HashMap row from getBluetoothAdd, or null when the spinner is
        // empty because no device is bonded; setPrintAddr later copies address and name out of it.
        printInfo.printBlueOrderMap = (Map<String, String>) mPrintOrderSpn.getSelectedItem();
        printInfo.printBlueLabelMap = (Map<String, String>) mPrintLabelSpn.getSelectedItem();
        printInfo.labelPaper=mLabelPaper.getSelectedItemPosition();
        printInfo.printBlueIsEnable = mIsEnableChk.isChecked();
        return printInfo;
    }

    private Boolean checkBluetoochSetup() {
        // Builds its own PrintInfo from the widgets, separate from the one saveBluetoochSetup
        // holds, but from the same widget state. Saving is refused unless both printers are chosen
        // and the enable box is checked, so a disabled setting cannot be stored from this screen.
        PrintInfo printInfo = getPrintInfo();
        if (printInfo.printBlueOrderMap == null || printInfo.printBlueLabelMap == null) {
            Toast.makeText(context, "请至少配对一台蓝牙打印机!", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!printInfo.printBlueIsEnable) {
            Toast.makeText(context, "请勾选启用后,再点击保存!", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 设置蓝牙功能界面
     */
    public void isOpenBlue() {
        // A null default adapter means the device has no Bluetooth at all.
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            //当前手机不支持蓝牙
            Toast.makeText(this, "没有找到蓝牙适配器", Toast.LENGTH_SHORT).show();
        } else {
            //判断蓝牙是否打开，如果蓝牙未打开，跳转到蓝牙打开界面
            if (!mBluetoothAdapter.isEnabled()) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // Request code 2; onActivityResult only calls super, so the answer to this prompt
                // is not acted on.
                startActivityForResult(enableBtIntent, 2);
            }

            //获取已经配对的设备
            mBluetoothAdapter.getBondedDevices();
        }
    }

    /**
     * Returns null, not an empty list, when there is no adapter or no bonded device;
     * getBluetoothIndex checks for that before looping.
     */
    public List<Map<String, String>> getBluetoothDeviceInfo() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        List<Map<String, String>> list = null;
        //当前手机不支持蓝牙
        if (mBluetoothAdapter == null) {
            return list;
        }
        Set<BluetoothDevice> blueDevices = mBluetoothAdapter.getBondedDevices();
        if (blueDevices != null && blueDevices.size() > 0) {
            list = new ArrayList<Map<String, String>>();
            for (BluetoothDevice b : blueDevices) {
                Map<String, String> map = new HashMap<String, String>();
                map.put(BLUE_DEVICE_ADDRESS, b.getAddress());
                map.put(BLUE_DEVICE_NAME, b.getName());
                list.add(map);
            }
        }
        return list;
    }

    /**
     * Same rows as getBluetoothDeviceInfo, but an empty list instead of null in both failure
     * cases, so the SimpleAdapter gets zero rows rather than no data.
     */
    public List<Map<String, String>> getBluetoothAdd() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        //当前手机不支持蓝牙
        if (mBluetoothAdapter == null) {
            return list;
        }
        Set<BluetoothDevice> blueDevices = mBluetoothAdapter.getBondedDevices();
        if (blueDevices != null && blueDevices.size() > 0) {
            list = new ArrayList<Map<String, String>>();
            for (BluetoothDevice b : blueDevices) {
                Map<String, String> map = new HashMap<String, String>();
                map.put(BLUE_DEVICE_ADDRESS, b.getAddress());
                map.put(BLUE_DEVICE_NAME, b.getName());
                list.add(map);
            }
        }
        return list;
    }

    /**
     * 获取已配对的蓝牙设备对应的数组列表指针
     *
     * @param address 蓝牙设备地址
     */
    public int getBluetoothIndex(String address) {
        // Builds the list from a second getBondedDevices call, so the index matches the spinner
        // only while both calls iterate the devices in the same order. Example: bonded A, B, C
        // with the saved address of C gives 2; an address not in the list gives 0; the loop does
        // not break, so the last match wins.
        List<Map<String, String>> blueDevices = getBluetoothDeviceInfo();
        int index = 0;
        if (blueDevices != null && blueDevices.size() > 0) {
            for (int i = 0; i < blueDevices.size(); i++) {
                if (blueDevices.get(i).get(BLUE_DEVICE_ADDRESS).equals(address)) {
                    index = i;
                }
            }
        }
        return index;
    }

    /**
     * 保存已配对蓝牙，并保存为全局变量，便于调用和随时更改
     */
    public void saveBluetoochSetup() {
        // The check is what rules out null maps, so setPrintAddr runs only after it passes.
        PrintInfo printInfo = getPrintInfo();
        if (checkBluetoochSetup()) {
            setPrintAddr(printInfo);
            // The static AppApplication fields give the rest of the app the new printers at once;
            // the preference store below keeps them across restarts.
            AppApplication.mOrderPrintAddr = printInfo.printBlueOrderAddr;
            AppApplication.mOrderPrinterModel = printInfo.printBlueOrderModel;
            AppApplication.mLabelPrintAddr = printInfo.printBlueLabelAddr;
            AppApplication.mLabelPrinterModel = printInfo.printBlueLabelModel;
            AppApplication.mBluePrinterIsEnable = printInfo.printBlueIsEnable;
            AppApplication.mLabelPaper=printInfo.labelPaper;
            //同时保存到Android的一级存储模块，便于程序重启后，能够调用
            PrintSharedPreferenceUtil.printAddrLocalStore(context, printInfo);
            Toast.makeText(context, "保存成功!", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * The model fields receive the Bluetooth device name, taken from the same row as the address.
     */
    private void setPrintAddr(PrintInfo printInfo) {
        printInfo.printBlueOrderAddr = printInfo.printBlueOrderMap.get(BLUE_DEVICE_ADDRESS);
        printInfo.printBlueOrderModel = printInfo.printBlueOrderMap.get(BLUE_DEVICE_NAME);
        printInfo.printBlueLabelAddr = printInfo.printBlueLabelMap.get(BLUE_DEVICE_ADDRESS);
        printInfo.printBlueLabelModel = printInfo.printBlueLabelMap.get(BLUE_DEVICE_NAME);
    }

    @Override
    public void onClick(View view) {
        // Each update button first shows a progress dialog; the matching handler closes it when a
        // STATE_FINISH or STATE_ERROR message arrives.
        switch (view.getId()) {
            case R.id.BlueToothPrint_save_btn:
                saveBluetoochSetup();
                break;
            case R.id.systemHelp_updateDeptBtn:
                DialogUtil.createDialog("温馨提示", "部门信息更新中...", context);
                // Network and database work for departments runs off the main thread, and its
                // result comes back through deptAccessHandler.
                new DeptAccessThread(deptAccessHandler).start();
                break;
            case R.id.systemHelp_updateTruckBtn:
                DialogUtil.createDialog("温馨提示", "车辆信息更新中...", context);
                new SystemHelpPresenter(this).upTruckDBVersion(trackHandler);
                break;
            default:
                break;
        }
    }

    // 检测版本号
    private void setVersion() {
        // Shows the package versionName, or only the prefix when the lookup fails.
        String versionCode = getVerCode(this);
        mVersionTxt.setText("版本号:" +versionCode);

    }

    // 版本名
    private String getVerCode(Context context) {
        // Returns versionName of this package, or an empty string if the package manager cannot
        // find it.
        String verName = "";
        try {
            verName = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }

    /**
     * Receives the result of the Bluetooth enable request from isOpenBlue and does nothing beyond
     * super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Bound to the main looper so messages from the worker thread run on the UI thread, where the
     * dialog and toasts are touched; a STATE_ERROR message carries its text in msg.obj.
     */
    private Handler deptAccessHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case STATE_FINISH:
                    DialogUtil.cancelDialog();
                    Toast.makeText(context, "部门信息更新完毕！", Toast.LENGTH_SHORT).show();
                    break;
                case STATE_ERROR:
                    DialogUtil.cancelDialog();
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    private String mRemoteVersion = "";
    private Button mUpdateDeptBtn;
    private Button mUpdateDriver;

    private void getDeptInfo(String deptVersion) throws Exception {
        OrderHdrHttpRequest orderHdrHttpRequest = new OrderHdrHttpRequest();
        com.google.gson.Gson gson = new com.google.gson.Gson();
        JSONArray flightInfos_Array = new JSONArray();
        // Fetches the whole department list as one JSON array, using the mUrl value and the path
        // GetDeptData/CHINA.
        flightInfos_Array = orderHdrHttpRequest.deptNameRequest(mUrl, "GetDeptData/CHINA");
        // The drop runs before any insert, and a new DeptInfoAccess is made for the inserts that
        // follow.
        deleteLocalAccess();
        deptInfoAccess = new DeptInfoAccess(context);
        for (int i = 0; flightInfos_Array.length() > i; i++) {
            JSONObject jsonObj = flightInfos_Array.getJSONObject(i);
            String orderHdr = jsonObj.toString();
            // Gson maps each object onto DeptInfo by field name; it is then stamped with the
            // version read before the drop, so every new row carries the previous local version
            // string, or an empty one if none was found.
            DeptInfo deptInfo = gson.fromJson(orderHdr, DeptInfo.class);
            deptInfo.DeptVersion = deptVersion;
            Log.e("--gsoo", gson.toJson(deptInfo));
            deptInfoAccess.insert(deptInfo);
        }
    }

    private String getLocalDeptVersion() {
        String query = "";
        // Yields an empty string for a null cursor or one with no rows. Otherwise it moves to the
        // first row and reads column 4 of what selectVersion returns; the loop breaks on its first
        // pass, so only that row counts.
        Cursor cursor = deptInfoAccess.selectVersion();
        if (cursor == null) {
            return "";
        } else if (cursor.getCount() > 0) {
            for (int i = 0; i <= cursor.getCount(); i++) {
                cursor.moveToFirst();
                if (cursor.isFirst()) {
                    query = cursor.getString(4);
                    break;
                }
            }
        }
        // The cursor is not null here, because the null case has already returned.
        cursor.close();
        return query;
    }

    private void deleteLocalAccess() {
        // Replaces the shared deptInfoAccess field before calling drop on it.
        deptInfoAccess = new DeptInfoAccess(context);
        deptInfoAccess.drop(context);
    }

    /**
     * Same contract as deptAccessHandler, for the truck refresh started through
     * SystemHelpPresenter.
     */
    private Handler trackHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case STATE_FINISH:
                    DialogUtil.cancelDialog();
                    Toast.makeText(context, "车辆信息更新完毕！", Toast.LENGTH_SHORT).show();
                    break;
                case STATE_ERROR:
                    DialogUtil.cancelDialog();
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * The order is fixed: read the version, refetch, and drop only once the download has
     * answered. Reading after the drop would find no version. A failed download keeps the local
     * data; one that fails while inserting leaves it partial.
     */
    private class DeptAccessThread extends Thread {
        /**
         * Receives the outcome message; the only construction shown passes deptAccessHandler.
         */
        private Handler handler;

        public DeptAccessThread(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            super.run();
            // Any exception, whether from the request, JSON parsing or the database, produces the
            // same fixed network-error text; the finish message carries an empty string.
            try {
                String version = getLocalDeptVersion();
                getDeptInfo(version);
                Message message = handler.obtainMessage();
                message.what = STATE_FINISH;
                message.obj = "";
                handler.sendMessage(message);
            } catch (Exception e) {
                Message message = handler.obtainMessage();
                message.what = STATE_ERROR;
                message.obj = "网络错误,连接失败,请重试";
                handler.sendMessage(message);
            }
        }
    }
}
