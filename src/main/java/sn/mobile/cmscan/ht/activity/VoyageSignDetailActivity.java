/*
 * Signs for waybills of one voyage: the user scans or types a waybill number and presses the sign
 * button, which posts it to the server. On success the number is added to an on-screen list and
 * the count is updated; on failure an error dialog is shown. The hardware scanner is reached
 * through a serial port and a control device file, opened in onResume and closed in onPause.
 * Serial data arrives on the port's listener thread and goes through mHandler to the main thread,
 * which appends it to the order field. A scan-key press powers the scan engine on with a 3-second
 * power-off timeout, and arriving data powers it off sooner. Staff details and the host type come
 * from shared preferences, and the voyage id comes from the launching intent.
 */
package sn.mobile.cmscan.ht.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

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
import java.util.Map;
import java.util.TooManyListenersException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONStringer;

import sn.mobile.cmscan.ht.entity.ErrorList;
import sn.mobile.cmscan.ht.method.VoyageSignHttpRequest;
import sn.mobile.cmscan.ht.util.Adapter_Activity;
import sn.mobile.cmscan.ht.util.CommonUtil;

/**扫码添加运单，上传到后台，展示在列表中**/
public class VoyageSignDetailActivity extends Adapter_Activity implements View.OnClickListener {
    private static final String TAG = VoyageSignDetailActivity.class.getSimpleName();

    /**
     * getUserInfo reloads these on every onStart, and each defaults to null when absent; mVoyageId
     * comes from the intent's VoyageId extra rather than from preferences.
     */
    private String mVoyageId = null;
    private String mDeptId = null;
    private String mDeptName = null;
    private String mEmpCode = null;
    private String mEmpName = null;
    private String mMobileNo = null;

    int count = 0;
    boolean btnScanFlg = true;
    boolean DEBUG = true;
    boolean FirstRead = false;

    /**
     * 设置主机地址类型
     **/
    private String mURL = null;
    /**
     * Context
     **/
    private Context mContext = null;

    /**
     * UI
     **/
    private ListView orderNoListView;
    private TextView orderCountTv;
    private EditText detailVoyageIdText;
    private Button signVoyageButton;

    private String Stringorder;

    private EditText orderNoText;


    /**
     * List
     **/
    private final List<String> mExecuteOrderNoList = new ArrayList<String>();

    /**
     * Map list
     **/
    private final List<Map<String, Object>> mOrderNoList = new ArrayList<Map<String, Object>>();
    /**
     * The serial fields are null while the activity is paused. The listener thread reads dataInput
     * while the main thread may null it in unRegisterPort.
     */
    private SerialPort serialPort;
    private InputStream dataInput;
    private OutputStream dataOutput;
    /**
     * Writing the character '0' here starts the scan engine and '1' stops it (see
     * setScanGpioState). While this is null, scanner commands are silently skipped.
     */
    private FileWriter cmdOutput;

    /**
     * Created in onCreate and released in onDestroy; mHandler uses it for every received fragment.
     */
    ToneGenerator toneGenerator = null;

    /**
     * Built while the activity is constructed, so it runs on the main thread. The serial listener
     * posts each read here as a what=1 message whose obj is the decoded String.
     */
    private final Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Appends each decoded fragment; the scan key clears the field first, so a scan split
            // across several reads is kept whole.
            orderNoText.append((String) msg.obj);
            // Sounds for 100 ms per fragment, so a scan that arrives in two reads beeps twice.
            toneGenerator.startTone(83, 100);


        }
    };

    private static int STATE_FINISH = 1;
    private static int STATE_ERROR = -1;

    /**
     * Volatile because the main thread writes it and the serial listener thread reads it. It is
     * true once the timeout has switched the engine off for the current scan, and laserScan resets
     * it for each new press.
     */
    private volatile boolean mRestoreGpioStateHandled = false;
    private final Runnable mRestoreGpioState = new Runnable()
    {
        @Override
        public void run()
        {
            // The guard makes the power-off write happen at most once per scan, whether the
            // runnable runs from the 3 s timeout or directly from unRegisterPort.
            if (!mRestoreGpioStateHandled)
            {
                mRestoreGpioStateHandled = true;
                setScanGpioState(false);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be called before setContentView, otherwise the window feature request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);           //不要标题
        setContentView(R.layout.voyage_sign_order_detail);
        // The soft keyboard starts hidden; the order field is normally filled by the scanner.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        toneGenerator=new ToneGenerator(AudioManager.STREAM_SYSTEM,ToneGenerator.MAX_VOLUME);
        mContext = getApplicationContext();


    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStop always finishes this activity, so in practice these setup steps run once per
        // instance.
        initView();
        initListener();
        getUserInfo();           //获取部门，员工信息
        setVoyageId();

    }

    /**
     * 设置车次号
     */
    private void setVoyageId(){

        // A missing VoyageId extra leaves mVoyageId null, which shows as an empty field.
        detailVoyageIdText.setText(mVoyageId);                       //显示车次号
    }


    /**
     * 获取部门，员工信息
     */
    private void getUserInfo() {
        SharedPreferences mInfo = getSharedPreferences("UserLoginInfo", MODE_PRIVATE);
        mDeptId = mInfo.getString("DeptId", null);
        mDeptName = mInfo.getString("DeptName", null);
        mEmpCode = mInfo.getString("EmpCode", null);
        mEmpName = mInfo.getString("EmpName", null);
        mMobileNo = mInfo.getString("MobileNo", null);
        mVoyageId = getIntent().getStringExtra("VoyageId");                       //传过来的车次号，获取要置入界面，防止误编辑车次号

        SharedPreferences mURLType = getSharedPreferences("URLType", MODE_PRIVATE); //获取URLinfo
        // Passed as the first argument of every sign request, together with the service method
        // name.
        mURL = mURLType.getString("URLType", null);
    }

    private void initView(){
        signVoyageButton = (Button)findViewById(R.id.sign_detail_signVoyageBtn);                                          //保存
        orderCountTv = (TextView)findViewById(R.id.voyage_detail_orderCountText);                //运单数
        orderNoListView = (ListView) findViewById(R.id.sign_detail_orderNoList);
        orderNoText = (EditText) findViewById(R.id.sign_detail_orderNoText);
        detailVoyageIdText = (EditText) findViewById(R.id.sign_detail_voyageIdText);

    }

    private void initListener(){
        signVoyageButton.setOnClickListener(this);

    }

    /**
     * 增加运单号至列表尾部
     * 1：整理扫码的数据
     * 2：将扫出的运单信息置入ListView，显示
     */
    private void addOrderNo() {
        // 创建列表项Map对象
        Map<String, Object> map = new HashMap<String, Object>();

        // The only caller reaches this with non-empty text. An empty field would add a map with no
        // key, and a second empty one would then count as a duplicate.
        if(orderNoText.getText().toString().length()>0)
            map.put("OrderNo", orderNoText.getText().toString());


        // HashMap equality compares contents, so scanning "A123" twice matches the existing row,
        // shows the toast and leaves the list unchanged. This check runs after the server has
        // already answered the sign request.
        if (!mOrderNoList.contains(map))
            mOrderNoList.add(map);
        else
            Toast.makeText(this, "已存在", Toast.LENGTH_LONG).show();

        // 创建适配器
        SimpleAdapter adapter = new SimpleAdapter(this, mOrderNoList,
                R.layout.voyage_sign_list_item,
                new String[] {"OrderNo"},
                new int[] {R.id.sign_detail_orderNoTv});
        // 绑定适配器
        orderNoListView.setAdapter(adapter);
        orderNoListView.setAdapter(adapter);
        // A cache colour hint of 0 (transparent) keeps the list background from changing while it
        // scrolls.
        orderNoListView.setCacheColorHint(0);


    }

   /**
     * 报文发送
     */
    private void voyageSignOneOrderNo(String OrderNo) {
        // Holds the service method name that is sent along with mURL, not a full address.
        String url = null;
        VoyageSignHttpRequest VoyageSignHttpRequest = new VoyageSignHttpRequest();

        try {
            // An empty order field skips the request entirely, without showing any message.
            if(!"".equals(OrderNo)){
                url = "PostVoyageSignOneOrderNo";
                // The body is built field by field. The empty xLong, yLati and ipAddress values
                // are sent as empty strings, while a null department or employee field from
                // preferences is passed to value as null.
                JSONStringer j = new JSONStringer().object()
                        .key("discMode").value("2")
                        .key("isArrived").value("1")
                        .key("voyageId").value(CommonUtil.nvl(mVoyageId, ""))
                        .key("orderNo").value(OrderNo)
                        .key("currentDeptId").value(mDeptId)
                        .key("userCode").value(mEmpCode)
                        .key("userName").value(mEmpName)
                        .key("ipAddress").value("")
                        .key("machineName").value(mMobileNo)
                        .key("xLong").value("")
                        .key("yLati").value("")
                        .endObject();

                // The call is made directly from onClick, so it runs on the main thread. A null
                // result returns with no dialog and no list change.
                JSONArray result = VoyageSignHttpRequest.voyageSignOneOrderNoRequest(mURL, url, j.toString());         //发送，并得报文
                if (result == null)
                    return;
                else {
                    // A non-null error list means the server rejected the waybill: its message is
                    // shown, and the number is neither listed nor counted.
                    ErrorList errorList = CommonUtil.getErrorList(result);

                    if (errorList != null) {
                        ShowErrorDialog(errorList.ErrorInfo);
                    } else {
                            /**置运单信息**/
                            addOrderNo();
                            // The count is recomputed from the list size, so a rejected duplicate
                            // leaves it unchanged.
                            updateOrderNoCount(mOrderNoList);
                    }
                }
            }

        } catch (JSONException e) {
            // JSONException comes from building the body. Any other exception from the request
            // reaches the next catch, and both show the same prefix with the exception message.
            ShowErrorDialog("签收错误：" + e.getMessage());
        } catch (Exception e) {
            ShowErrorDialog("签收错误：" + e.getMessage());
        }
    }

    /**
     * 更新显示的运单数量
     */
    private void updateOrderNoCount(List<Map<String, Object>>  orderNoList) {
        int i = orderNoList.size();
        orderCountTv.setText(i + "");
    }

    /**
     * 返回装车主页面activity
     */
    private void backSignHdrActivity(){
        Intent orderSignIntent = new Intent(VoyageSignDetailActivity.this,VoyageSignActivity.class);
        SharedPreferences mInfo = getSharedPreferences("UserLoginInfo", MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mInfo.edit();
        mEditor.putString("DeptId", mDeptId);
        mEditor.putString("DeptName", mDeptName);
        mEditor.putString("EmpCode", mEmpCode);
        mEditor.putString("EmpName", mEmpName);
        mEditor.putString("MobileNo", mMobileNo);
        mEditor.commit();
        startActivity(orderSignIntent);

    }

    @Override
    public void onClick(View view) {

        // Only the sign button is registered with this listener.
        switch (view.getId()) {
            case R.id.sign_detail_signVoyageBtn : {
                // Sends the field as it stands, whether it was filled by the scanner or typed.
                this.voyageSignOneOrderNo(orderNoText.getText().toString());
                break;
            }
        }
    }

    /**
     * 通用Dialog，显示error
     * @param string
     */
    private void ShowErrorDialog(String string) {

        AlertDialog alertDialog = null;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("错误提示");
        builder.setMessage(string);
        // The empty listener only adds the button; pressing it dismisses the dialog by default.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });

        alertDialog = builder.create();
        alertDialog.show();
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        Log.d("gyz1","keyCode="+keyCode);

        // 扫描键
        if(keyCode==212 || keyCode==211) {
            // This branch does not return, so scan keys 211 and 212 still reach super.onKeyDown.
            orderNoText.setText("");
            laserScan();
        }

        // Back opens the main menu with the mActivity extra and finishes this screen, consuming
        // the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            Intent mainMenuIntent = new Intent(VoyageSignDetailActivity.this, MainMenuActivity.class);
            mainMenuIntent.putExtra("mActivity", "VoyageSignFJKActivity");
            startActivity(mainMenuIntent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void laserScan() {
        // Switches the engine off, blocks the main thread for 10 ms, then switches it on, so each
        // press starts a fresh trigger even if a scan was already running.
        setScanGpioState(false);
        try {
            Thread.sleep(10);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setScanGpioState(true);
        // Cancels the timeout from any earlier press before scheduling a new one. For example,
        // presses at 0 s and 2 s give a single power-off at 5 s.
        mHandler.removeCallbacks(mRestoreGpioState);
        mRestoreGpioStateHandled = false;
        mHandler.postDelayed(mRestoreGpioState,3000);
    }

    private void setScanGpioState(boolean startScan)
    {
        // cmdOutput is null before onResume, after onPause, or when registerPort failed before
        // opening it.
        if (cmdOutput == null)
            return;
        int cmd = startScan ? (int) '0' : (int) '1';
        try
        {
            cmdOutput.write(cmd);
            // FileWriter buffers its output, so the flush is what delivers the single character to
            // the device immediately.
            cmdOutput.flush();
        } catch (IOException e)
        {
                       e.printStackTrace();
        }
    }

    private void registerPort()
    {
        try
        {
            // Fields are filled in order, so a failure part way leaves the later ones null. Every
            // exception is shown in a toast.
            serialPort = new RXTXPort("/dev/ttyMSM0");
            dataInput = serialPort.getInputStream();
            dataOutput = serialPort.getOutputStream();
            cmdOutput = new FileWriter("/dev/scan");
            serialPort.addEventListener(new SerialEventsListener());
            serialPort.notifyOnDataAvailable(true);
            // Sets the line to 9600 baud, 8 data bits, 1 stop bit and no parity, with no flow
            // control.
            serialPort.setSerialPortParams(9600, SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
            serialPort.setFlowControlMode(SerialPort.FLOWCONTROL_NONE);
        } catch (IOException e) {
            Toast.makeText(this, "I/O Exception " + e.getMessage(), Toast.LENGTH_SHORT).show();
        } catch (PortInUseException e) {
            Toast.makeText(this, "扫描端口被占用", Toast.LENGTH_SHORT).show();
        } catch (UnsupportedCommOperationException e) {
            Toast.makeText(this, "扫描端口参数不支持", Toast.LENGTH_SHORT).show();
        } catch (TooManyListenersException e) {
            Toast.makeText(this, "扫描端口监听注册失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void unRegisterPort() {
        // The listener is removed first so no further serial events are delivered, then streams
        // are closed and nulled before the port.
        if (serialPort != null) {
            serialPort.removeEventListener();
        }

        if (dataInput != null) {
            try {
                dataInput.close();
            } catch (IOException e) { }
            dataInput = null;
        }

        if (dataOutput != null) {
            try {
                dataOutput.close();
            } catch (IOException e) { }
            dataOutput = null;
        }

        if (cmdOutput != null) {
            // Cancels the pending timeout, then runs it directly so the engine is switched off
            // before the writer closes, unless the timeout has already done so.
            mHandler.removeCallbacks(mRestoreGpioState);
            mRestoreGpioState.run();
            try {
                cmdOutput.close();
            } catch (IOException e) { }
            cmdOutput = null;
        }

        if (serialPort != null) {
            serialPort.close();
        }

        serialPort = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with unRegisterPort in onPause, so the port and control file are held only while
        // this screen is in front.
        registerPort();
    }

    @Override
    protected void onPause() {
        super.onPause();

        unRegisterPort();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving this screen by any route ends this activity.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending message and the power-off runnable, so nothing
        // reaches the views or the tone generator after release.
        mHandler.removeCallbacksAndMessages(null);
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }

    }

    private final class SerialEventsListener implements  SerialPortEventListener
    {
        @Override
        public void serialEvent(SerialPortEvent serialPortEvent)
        {
            switch (serialPortEvent.getEventType())
            {
                case SerialPortEvent.DATA_AVAILABLE:
                    // The loop keeps reading while bytes are available and joins them into one
                    // String. For example, 20 waiting bytes give one read of length 20 and a
                    // single message.
                    byte[] readBuffer = new byte[512];
                    String data = "";
                    // A local copy is used because unRegisterPort can null dataInput on the main
                    // thread during the read.
                    InputStream input = dataInput;
                    if (input == null) {
                        break;
                    }

                    try{
                        while (input.available() > 0){
                            int length = input.read(readBuffer);
                            data = data + new String(readBuffer, 0, length, "UTF-8");
                        }

                    } catch (IOException e) {
                        Log.e(TAG, "serial read failed", e);
                        break;
                    }
                    // A message is sent even when nothing was read; an empty string appends
                    // nothing but still beeps.
                    Message.obtain(mHandler, 1, data).sendToTarget();
                    //由于扫描指令触发至开始扫描需要一定的时间，所以当扫描启动后，在这里关闭电源
                    if (!mRestoreGpioStateHandled)
                    {
                        // The flag is left false here, so later reads in the same scan also write
                        // the off command, and unRegisterPort's direct run still writes it once
                        // more.
                        mHandler.removeCallbacks(mRestoreGpioState);
                        setScanGpioState(false);
                    }
                    break;
            }
        }
    }



}
