/*
 * Signs waybill numbers one at a time. A number comes from the serial scan head, the camera scan
 * screen, a scan broadcast or the sign button; it is checked for emptiness and repeats, then sent
 * by an OrderSignThread that reports back to mSignHandler on the main thread. isContinueOperation
 * is the busy flag shared by every entry point: it is cleared before a thread starts and set again
 * only by mSignHandler. On success the number joins mExecuteOrderNoList and the list view, and for
 * one department and employee pair a push request is queued on a single-thread executor. onStart
 * must run before onResume because it creates baseScan, and the serial port and GPIO node are
 * opened in onResume and closed in onPause.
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
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import gnu.io.PortInUseException;
import gnu.io.RXTXPort;
import gnu.io.SerialPort;
import gnu.io.SerialPortEvent;
import gnu.io.SerialPortEventListener;
import gnu.io.UnsupportedCommOperationException;

import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TooManyListenersException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONStringer;

import sn.mobile.cmscan.ht.entity.ErrorList;
import sn.mobile.cmscan.ht.entity.OrderInfo;
import sn.mobile.cmscan.ht.method.VoyageSignHttpRequest;
import sn.mobile.cmscan.ht.network.Config;
import sn.mobile.cmscan.ht.network.NetWorkUtil;
import sn.mobile.cmscan.ht.network.Parameter;
import sn.mobile.cmscan.ht.presenter.parameter.MessageNotificationParameter;
import sn.mobile.cmscan.ht.presenter.parameter.OrderParameter;
import sn.mobile.cmscan.ht.scan.BaseScan;
import sn.mobile.cmscan.ht.scan.ScanManager;
import sn.mobile.cmscan.ht.scan.Sound;
import sn.mobile.cmscan.ht.scan.zxing.ScanActivity;
import sn.mobile.cmscan.ht.util.BroadcastAction;
import sn.mobile.cmscan.ht.util.CommonUtil;
import sn.mobile.cmscan.ht.util.DateUtil;
import sn.mobile.cmscan.ht.util.DialogUtil;
import sn.mobile.cmscan.ht.util.PhoneUtils;
import sn.mobile.cmscan.ht.util.ToastUtils;

/**
 * 航程签收
 * 
 */
public class VoyageSignFJKActivity extends Activity implements View.OnClickListener {

	private static final String TAG = "VoyageSignFJKActivity";
	/**
	 * Request code for ScanActivity; onActivityResult matches it.
	 */
	private static final int SCANNIN_GREQUEST_CODE=2;
	/**
	 * Values of Message.what that OrderSignThread sends to mSignHandler.
	 */
	private static final int STATE_FINISH = 1;
	private static final int STATE_ERROR = -1;
	
	/**
	 * The activity itself, used by Sound, BaseScan and BroadcastAction.sleepIfNotListed; mContext
	 * holds the application context instead.
	 */
	private Context context= this;
	
	String mDeptId = null;
	String mDeptName = null;
	String mEmpCode = null;
	String mEmpName = null;
	String mMobileNo = null;
	String msgContext = null;
	String mOrderNoGone=null;
	private String mPhoneMode;

	private String mURL=null;
	int count = 0;
	boolean btnScanFlg =true;
	boolean DEBUG =true;
	boolean FirstRead = false;
	private ImageView mScanIv;
	private Context mContext = null;
	/**
	 * Numbers whose signing succeeded in this activity instance; every entry point rejects a
	 * number already in this list.
	 */
	private final List<String> mExecuteOrderNoList = new ArrayList<>();
	/**
	 * Distinct signed numbers; a number is added once, and only then is the count label refreshed.
	 */
	protected List<String> mItemOrderNoList = new ArrayList<>();
	/**
	 * Rows for the list view, newest first, each a map with the key OrderNo; its size is the count
	 * shown.
	 */
	private final ArrayList<HashMap<String, Object>> mOrderNoList = new ArrayList<HashMap<String, Object>>();
	private final String mOrderNo = null;
	ToneGenerator toneGenerator=null;
	private EditText orderNoText;
	private TextView signOrderCountTv;
	private ListView orderNoListView;
	private Button signOrderNoButton;
	/**
	 * Receives the text read from the serial scan head. It is created with no Looper argument
	 * while the activity is built on the main thread, so it handles messages there and can touch
	 * views.
	 */
	private final Handler mHandler = new Handler(){
    	public void handleMessage(Message msg) {    		
    		// While a request is running, the scan is dropped, not queued.
    		if (!isContinueOperation)
    		{
    			Toast.makeText(VoyageSignFJKActivity.this, "数据正在处理中...,请等待处理结果", Toast.LENGTH_SHORT).show();
    			return;
    		}
    		orderNoText.setText((String)msg.obj);
    		if(TextUtils.isEmpty(orderNoText.getText())){
    			Toast.makeText(VoyageSignFJKActivity.this, "运单号为空,请重新扫描！", Toast.LENGTH_SHORT).show();
    			return;
    		}
    		// The tone plays through toneGenerator, which onStart creates, before the duplicate
    		// check below.
    		toneGenerator.startTone(83,100);
    		// Unlike orderSingin and scanFinishReceiver, this path does not call
    		// BroadcastAction.randomCheck before starting a thread.
    		if (mExecuteOrderNoList.contains(msg.obj))
    		{
    			Toast.makeText(VoyageSignFJKActivity.this, "运单号已存在！", Toast.LENGTH_SHORT).show();
    			return;
    		}
    		
    		// Here the thread starts when IsNullString returns true for the field text; the other
    		// entry points treat a false result as empty.
    		if (CommonUtil.IsNullString(orderNoText.getText().toString())){
    			System.out.println("------------------------------扫描1");
    			DialogUtil.createDialog("温馨提示", "签收中请稍候", VoyageSignFJKActivity.this);
    			isContinueOperation = false;
    			new  OrderSignThread(mSignHandler).start();
			}else{
				ShowErrorDialog("签收失败:运单号为空,请输入运单号!");
				return;
			}	
    	};
	};
	/**
	 * Volatile because serialEvent reads it as well as the main thread; it is true once
	 * mRestoreGpioState has run since the last laserScan.
	 */
	private volatile boolean mRestoreGpioStateHandled = false;
	/**
	 * GPIO口状态恢复处理
	 */
	private final Runnable mRestoreGpioState = new Runnable() {
		@Override
		public void run()
		{
			if (!mRestoreGpioStateHandled)
			{
				mRestoreGpioStateHandled = true;
				// 恢复扫描设备GPIO口的电平状态
				setScanGpioState(false);
			}
		}
	};

	/**
	 * Result handler for OrderSignThread, bound to the main Looper, so the worker thread can send
	 * to it and the views can be updated here.
	 */
	private final Handler mSignHandler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case STATE_FINISH:
				// The busy flag is cleared first so the next scan is accepted.
				isContinueOperation = true;
				mExecuteOrderNoList.add(msg.obj.toString());
				// addOrderNo lists the signed number from msg.obj and then clears the field.
				addOrderNo(msg.obj.toString());

				/* 运单项重复 */
				String OrderNo = msg.obj.toString();
				if (!mItemOrderNoList.contains(OrderNo))
				{
					mItemOrderNoList.add(OrderNo);
					// The count shown is the size of mOrderNoList, refreshed only when the number
					// was not already in mItemOrderNoList.
					updateOrderNoCount(mOrderNoList);
				}
				Log.e("TAG","签收成功"+OrderNo);
				DialogUtil.cancelDialog();
				break;

			// On failure the number is not recorded, so the same number can be tried again.
			case STATE_ERROR:
				isContinueOperation = true;
				playSound(false);
				DialogUtil.cancelDialog();
				isContinueOperationError = false;
				Log.e("TAG",msg.obj.toString());
				// showErrorDialog sets mAlertDialog, which makes scanFinishReceiver refuse scans
				// until the dialog's OK button is pressed.
				showErrorDialog("签收失败:" + msg.obj.toString());
				break;
			default:
				break;
			}
		}
	};
	
	private Dialog mAlertDialog = null;
	private boolean isContinueOperation = true;
	private boolean isContinueOperationError = true;
	private ScanManager mScanManager;
	private BaseScan baseScan;
	ConnectivityManager con;
	NetworkInfo networkinfo;

    private FileWriter cmdOutput;

    private SerialPort serialPort;
    private InputStream dataInput;
    private OutputStream dataOutput;

    private ExecutorService mExecutorService;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d("gyz1", "keyCode=" + keyCode);
		// These two key codes clear the field and fire the laser scan head; the event still goes
		// on to super.onKeyDown.
		if (keyCode == 212|| keyCode == 211) {
			orderNoText.setText("");
			laserScan();
		}

        // Back opens MainMenuActivity with an mActivity extra naming this screen, finishes this
        // one and consumes the event.
        if (keyCode==KeyEvent.KEYCODE_BACK)
        {
            Intent intent = new Intent(VoyageSignFJKActivity.this, MainMenuActivity.class);
            intent.putExtra("mActivity", "VoyageSignFJKActivity");
            startActivity(intent);
            VoyageSignFJKActivity.this.finish();
            return true;
        }
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Pulses the GPIO: writes the false state, waits 10 ms on the calling thread, writes the true
	 * state, then arms mRestoreGpioState to write false after 3000 ms unless serial data arrives
	 * first.
	 */
	private void laserScan() {
		setScanGpioState(false);
		try {
			Thread.sleep(10);
		} catch (Exception e) {
			e.printStackTrace();
		}
		setScanGpioState(true);
		// Cancels a timer from an earlier press so only the newest 3000 ms window applies;
		// clearing the handled flag lets the new timer write even if an earlier one already ran.
		mHandler.removeCallbacks(mRestoreGpioState);
		mRestoreGpioStateHandled = false;
		mHandler.postDelayed(mRestoreGpioState, 3000);
	}

	/**
	 * 控制扫描头GPIO口的输出电平状态
	 *
	 * @param state true 写入 0x30, false 写入 0x31
	 */
	private void setScanGpioState(boolean state)
	{
		// When registerPort could not open the GPIO node, cmdOutput is null and nothing is
		// written.
		if (cmdOutput != null)
		{
			int cmd;
			if (state)
			{
				cmd = 0x30;
			}
			else
			{
				cmd = 0x31;
			}

			try
			{
				// FileWriter.write(int) writes one character, and flush pushes it to the device
				// node at once.
				cmdOutput.write(cmd);
				cmdOutput.flush();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Opens the scan head's serial port and GPIO node. Every exception is swallowed, and fields
	 * assigned before the failing step stay set: if opening /dev/scan fails, the serial streams
	 * are set but no listener is added and cmdOutput stays null.
	 */
	private void registerPort()
	{
		try
		{
			/**
			 * 说明: /dev/ttyMSM0 -- 扫描头的串口. /dev/scan -- 扫描头的GPIO口设备节点.
			 **/
			serialPort = new RXTXPort("/dev/ttyMSM0");
			dataInput = serialPort.getInputStream();
			dataOutput = serialPort.getOutputStream();
			cmdOutput = new FileWriter("/dev/scan");

			serialPort.addEventListener(new SerialEventsListener());
			serialPort.notifyOnDataAvailable(true);

			serialPort.setSerialPortParams(9600, SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
			serialPort.setFlowControlMode(SerialPort.FLOWCONTROL_NONE);
		}
		catch (FileNotFoundException | PortInUseException | UnsupportedCommOperationException | TooManyListenersException e)
		{

		}
		catch (IOException e)
		{

		}
	}

	/**
	 * Releases what registerPort opened and nulls each field. Each step is skipped when its field
	 * is null, so a second call, or a call after a failed registerPort, does nothing more.
	 */
	private void unRegisterPort()
	{
		if (dataInput != null)
		{
			try
			{
				dataInput.close();
			}
			catch (IOException e)
			{

			}
			dataInput = null;
		}

		if (dataOutput != null)
		{
			try
			{
				dataOutput.close();
			}
			catch (IOException e)
			{

			}
			dataOutput = null;
		}

		if (cmdOutput != null)
		{
			// The pending timer is cancelled and the restore run now, before close, because
			// setScanGpioState needs cmdOutput open; if the restore already ran, run writes
			// nothing.
			mHandler.removeCallbacks(mRestoreGpioState);
			mRestoreGpioState.run();
			try
			{
				cmdOutput.close();
			}
			catch (IOException e)
			{

			}
			cmdOutput = null;
		}

		if (serialPort != null)
		{
			serialPort.removeEventListener();
			serialPort.close();
		}
		serialPort = null;
	}

	/**
	 * Called by the serial library for data and line events; only DATA_AVAILABLE is acted on, and
	 * its text is handed to mHandler.
	 */
	private final class SerialEventsListener implements SerialPortEventListener
	{
		@Override
		public void serialEvent(SerialPortEvent serialPortEvent)
		{

			switch (serialPortEvent.getEventType())
			{
			case SerialPortEvent.BI:
			case SerialPortEvent.OE:
			case SerialPortEvent.FE:
			case SerialPortEvent.PE:
			case SerialPortEvent.CD:
			case SerialPortEvent.CTS:
			case SerialPortEvent.DSR:
			case SerialPortEvent.RI:
			case SerialPortEvent.OUTPUT_BUFFER_EMPTY:
				break;

			case SerialPortEvent.DATA_AVAILABLE:
				byte[] readBuffer = new byte[512];
				int availableBytesLength;
				String info = "";
				// The field is read once, so unRegisterPort setting it to null does not affect the
				// read loop below.
				InputStream input = dataInput;
				if (input == null)
				{
					break;
				}
				try
				{
					// Drains everything buffered, up to 512 bytes per read, decoding each chunk as
					// UTF-8 and appending it, so all bytes available now become one string.
					while (input.available() > 0)
					{
						availableBytesLength = input.read(readBuffer);
						info += new String(readBuffer, 0, availableBytesLength, "UTF-8");
					}
				}
				catch (IOException e)
				{
					break;
				}
				// Not sent after an IOException. An empty string still reaches mHandler, which
				// shows the empty-number toast.
				Message.obtain(mHandler, 1, info).sendToTarget();
				// Once data arrives, the 3000 ms timer is cancelled and the false state is written
				// now. The handled flag is left false here, so a later unRegisterPort writes false
				// again.
				if (!mRestoreGpioStateHandled)
				{
					mHandler.removeCallbacks(mRestoreGpioState);
					// 扫描核心板获取到数据以后
					// 恢复扫描设备GPIO口的电平状态
					setScanGpioState(false);
				}
				break;
			}
		}
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Reads the login values and binds the views; the scanning objects and the port are set up
		// later, in onStart and onResume.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.voyage_fjk_sign_detail);        

	    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	    mContext = getApplicationContext();

	    con = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    // The network state is read once here and not refreshed.
	    networkinfo = con.getActiveNetworkInfo();
		getUserInfo();
        initView();
        initListener();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// onStart can run several times; the previous ToneGenerator is released before a new one
		// replaces it.
		if (toneGenerator != null)
		{
			toneGenerator.release();
		}
		toneGenerator=new ToneGenerator(AudioManager.STREAM_SYSTEM,ToneGenerator.MAX_VOLUME);
		// A new ScanManager and BaseScan are built on each start; scanFinishReceiver is handed to
		// BaseScan and reads results through mScanManager.
		mScanManager = new ScanManager(PhoneUtils.getPhoneModel());
		baseScan = new BaseScan(context, mScanManager, scanFinishReceiver);
	}

		private void getUserInfo() {
			// Loads the login values from the UserLoginInfo preferences and the server address
			// from URLType; missing keys give null. voyageFJKSignOneOrderNo calls this again
			// before each request.
			SharedPreferences userInfo = getSharedPreferences("UserLoginInfo",
					MODE_PRIVATE);
			mDeptId = userInfo.getString("DeptId", null);
			mDeptName = userInfo.getString("DeptName", null);
			mEmpCode = userInfo.getString("EmpCode", null);
			mEmpName = userInfo.getString("EmpName", null);
			mMobileNo = userInfo.getString("MobileNo", null);
			mPhoneMode = userInfo.getString("PhoneMode", null);
			SharedPreferences preferences1 = getSharedPreferences("URLType",
					MODE_PRIVATE);
			mURL = preferences1.getString("URLType", null);

		}

		private void initView(){
			signOrderNoButton =(Button) this.findViewById(R.id.fjk_sign_detail_signOrderNoBtn);
			orderNoListView =(ListView) this.findViewById(R.id.fjk_sign_detail_orderNoList);
			orderNoText =(EditText) this.findViewById(R.id.fjk_sign_detail_orderNoText);
			signOrderCountTv =(TextView) this.findViewById(R.id.fjk_sign_detail_orderCountText);
			mScanIv = this.findViewById(R.id.fjk_sign_detail_scanIv);
		}

		private void initListener(){
			signOrderNoButton.setOnClickListener(this);
			mScanIv.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()){
				case R.id.fjk_sign_detail_signOrderNoBtn:
					orderSingin();
					break;
				// Opens the camera scan screen; its result comes back through onActivityResult
				// under SCANNIN_GREQUEST_CODE.
				case R.id.fjk_sign_detail_scanIv:
					Intent intent = new Intent();
					intent.setClass(this, ScanActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
					break;
				default:break;
			}
		}

		/**
		 * isContinueOperation lets only one request run at a time; it is set back to true by
		 * mSignHandler. Nothing starts when BroadcastAction.randomCheck returns false, and the flag then
		 * stays true.
		 */
		private void orderSingin(){
			if(isContinueOperation){
				// The checks use the trimmed text, but OrderSignThread reads the field's text
				// again, untrimmed.
				String orderNoText1 = orderNoText.getText().toString().trim();
				// An IsNullString result of false is treated as an empty number.
				if (!CommonUtil.IsNullString(orderNoText1)){
					playSound(false);
					ShowErrorDialog("运单号为空,请出入运单号!");
					return;
				}
				if (mExecuteOrderNoList.contains(orderNoText1)){
					playSound(false);
					ToastUtils.showToast(getApplicationContext(),
							orderNoText1 + "运单已存在！");
					return;
				}

				if(BroadcastAction.randomCheck(VoyageSignFJKActivity.this)){
					isContinueOperation = false;
					DialogUtil.createDialog("温馨提示", "数据处理中，请稍候...",VoyageSignFJKActivity.this);
					new OrderSignThread(mSignHandler).start();
				}

			}else{
				ToastUtils.showToast(getApplicationContext(), "本次数据正在处理中...,请等待处理结果");
			}
		}

	  @Override
	  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		  super.onActivityResult(requestCode, resultCode, data);
		  switch (requestCode) {
			  case SCANNIN_GREQUEST_CODE:
				  // Only RESULT_OK is handled; the scanned text replaces the field and goes
				  // through orderSingin's checks and busy flag.
				  if(resultCode == RESULT_OK){
					  Bundle bundle = data.getExtras();
					  orderNoText.setText("");
					  orderNoText.setText(bundle.getString("SCAN_RESULT_DATA"));
					 orderSingin();
				  }
				  break;
		  }
	  }

		/**
		 * 添加运单号
		 */
		private void addOrderNo(String msgContent){
			// Maps compare by content, so contains finds an earlier row with the same number. New
			// rows go to index 0 so the newest shows first, and an empty number yields an empty
			// map.
			HashMap<String, Object> map = new HashMap<String, Object>();
			String orderNo = msgContent;
			if (!orderNo.equals(""))map.put("OrderNo", orderNo);

			if (!mOrderNoList.contains(map))mOrderNoList.add(0, map);
			else Toast.makeText(VoyageSignFJKActivity.this, "已存在", Toast.LENGTH_LONG).show();

			orderNoText.setText("");
			// A new adapter is built on every call from the full list and the latest number.
			OrderSignListAdapter adapter = new OrderSignListAdapter(VoyageSignFJKActivity.this, mOrderNoList, msgContent);
			orderNoListView.setAdapter(adapter);
			orderNoListView.setCacheColorHint(0);

		}

		/**
		 * The parameter hides the field of the same name; the caller passes mOrderNoList.
		 */
		private void updateOrderNoCount(ArrayList<HashMap<String,Object>> mOrderNoList)
		{
			int orderCount = mOrderNoList.size();
			signOrderCountTv.setText(orderCount+"");
		}

		/**
		 * Runs on OrderSignThread. It returns null when CommonUtil.getErrorList reports no error,
		 * which the thread treats as success, and otherwise an ErrorList whose ErrorInfo is shown.
		 * Errors inside the try become ErrorList values, but getUserInfo and the request object
		 * run outside it.
		 */
		private ErrorList voyageFJKSignOneOrderNo(String orderNo) throws Exception{
			VoyageSignHttpRequest obj = new VoyageSignHttpRequest();

			JSONStringer js = null;
			ErrorList errorList = null;
			// Preferences are read again so each request carries the current login values.
			getUserInfo();

			try {
				// For example, an empty orderNo skips the request, and the thread posts
				// STATE_ERROR, so the dialog reads 签收失败: followed by the message below.
				if (!("").equals(orderNo)) {
					// userName is the employee name with -I5 appended.
					String tname = mEmpName+"-I5";

					js = new JSONStringer().object()
							.key("discMode").value("2")
							.key("isArrived").value("1")
                            .key("voyageId").value(CommonUtil.nvl("",""))
                            .key("orderNo").value(orderNo)
                            .key("currentDeptId").value(mDeptId)
                            .key("userCode").value(mEmpCode)
                            .key("userName").value(tname)
                            .key("ipAddress").value("")
							.key("machineName").value(mMobileNo)
							.key("xLong").value("")
							.key("yLati").value("")
							.endObject();

					// Posts the JSON text to mURL under the method name
					// PostVoyageFJKSignOneOrderNo.
					errorList = CommonUtil.getErrorList(obj.voyageFJKSignOneOrderNoRequest(mURL,"PostVoyageFJKSignOneOrderNo",js.toString()));
				} else {
					errorList = new ErrorList();
					errorList.ErrorInfo = "运单号为空,请输入运单号!";
				}
			}catch (JSONException e) {
				e.printStackTrace();
				errorList = new ErrorList();
				errorList.ErrorInfo = "签收失败!";
			}catch (Exception e) {
				e.printStackTrace();
				errorList = new ErrorList();
				errorList.ErrorInfo = "网络异常,请求失败,请重试!";
			}

			return errorList;
		}

		/**
		 * 显示错误信息
		 * @param strMsg
		 */
		private void ShowErrorDialog(String strMsg){
			// A plain dialog: it does not set mAlertDialog, so scanFinishReceiver keeps accepting
			// scans while it is open.
			new AlertDialog.Builder(VoyageSignFJKActivity.this)
						.setTitle("错误提示")
						.setMessage(strMsg)
						.setPositiveButton("确定", new DialogInterface.OnClickListener(){
							@Override
							public void onClick(DialogInterface dialog,int which) {}
						}).create().show();
		}
  	
		/**
		 * 签收运单号线程
		 */
		private class OrderSignThread extends Thread{
			private final Handler signhandler;
			private final String signOrderNo;

			public OrderSignThread(Handler signhandler){
				this.signhandler =signhandler;
				// The number is captured by the constructor, which every caller runs on the main
				// thread, so later edits to the field do not change what is signed.
				this.signOrderNo =orderNoText.getText().toString();
			}

			@Override
			public void run(){
				ErrorList errorList =null;

				try {
					// Runs first on the worker thread, before the request is built.
					BroadcastAction.sleepIfNotListed(context);

					String orderno =signOrderNo;
					/* 调用接口 */
					errorList = voyageFJKSignOneOrderNo(orderno);
					// A null ErrorList means success; the finish message is sent before sendMsg
					// queues the push request.
					if (errorList ==null){
						Message msg =Message.obtain();
						msg.what =STATE_FINISH;
						msg.obj =orderno;
						signhandler.sendMessage(msg);
						Log.e("TAG","签收成功"+orderno);
						//发送推送信息
						sendMsg(orderno);
					}else {
						Message msg =Message.obtain();
						msg.what=STATE_ERROR;
						msg.obj =errorList.ErrorInfo;
						signhandler.sendMessage(msg);
					}
				}catch (Exception e){
					Message msg = Message.obtain();
					msg.what =STATE_ERROR;
					// Uses the ErrorList text if one was returned before the exception, otherwise
					// the exception message; String.valueOf turns a null message into the text
					// null.
					msg.obj =errorList != null ? errorList.ErrorInfo : String.valueOf(e.getMessage());
					signhandler.sendMessage(msg);
				}
			}
		}
		
		@Override
		protected void onResume(){  
	        // Relies on onStart having built baseScan; the port is reopened on every resume and
	        // closed in onPause.
	        super.onResume();
			registerPort();
			baseScan.startScan();
		}  
	    
		@Override
		protected void onPause() {
			super.onPause();
			// Closing the port also cancels the GPIO timer and writes the resting state.
			unRegisterPort();
			baseScan.endScan();

		}
		
		@Override
		protected void onStop() {
			super.onStop();
		}
		
		@Override
		protected void onDestroy() {
			super.onDestroy();
			if (toneGenerator != null)
			{
				toneGenerator.release();
			}
			// The same class lock that sendMsg uses to create the executor; shutdown lets queued
			// push requests finish but accepts no new ones.
			synchronized (VoyageSignFJKActivity.class){
				if (mExecutorService != null){
					mExecutorService.shutdown();
					mExecutorService = null;
				}
			}
		}

		/**
		 * 显示错误信息
		 */
		private synchronized void showErrorDialog(String strMsg){
				// The dialog cannot be cancelled by back or an outside touch, so only OK closes
				// it; OK sets isContinueOperationError back to true and nulls mAlertDialog, which
				// lets scanFinishReceiver accept scans again.
				mAlertDialog = new AlertDialog.Builder(
						VoyageSignFJKActivity.this).setTitle("错误提示")
						.setMessage(strMsg)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
														int which) {
										isContinueOperationError = true;
										mAlertDialog.dismiss();
										mAlertDialog = null;
								}
						}).create();
				mAlertDialog.show();
				mAlertDialog.setCanceledOnTouchOutside(false);
				mAlertDialog.setCancelable(false);
		}


		/**
		 * 播放提示声音
		 * @param result
		 */
		public void playSound(boolean result){
			// A new Sound is created per call; false plays the error sound and true the success
			// sound.
			Sound sound =new Sound(context);
			if (result){
				sound.playSoundSuccess();
			}else {
				sound.playSoundError();
			}
		}
		// 扫描完成广播接收
		BroadcastReceiver scanFinishReceiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				// Refuses scans while the dialog from showErrorDialog is open.
				if(mAlertDialog != null)
				{
					ToastUtils.showToast(context, "请先关闭错误提示框");
					return;
				}
				// Mirrors orderSingin: the empty and duplicate checks come first, then randomCheck
				// decides whether the thread starts.
				if (isContinueOperation)
				{
					orderNoText.setText("");
					orderNoText.setText(mScanManager.getScanResult());
					String orderNoText1 =orderNoText.getText().toString().trim();
					if (!CommonUtil.IsNullString(orderNoText1))
					{
						playSound(false);
						ShowErrorDialog("运单号为空,请输入运单号!");
						return;
					}
					if (!mExecuteOrderNoList.contains(orderNoText1))
					{
						if(BroadcastAction.randomCheck(VoyageSignFJKActivity.this))
						{
							isContinueOperation = false;
							DialogUtil.createDialog("温馨提示", "数据处理中，请稍候...",VoyageSignFJKActivity.this);
							new OrderSignThread(mSignHandler).start();
						}

					}else {
						playSound(false);
						ToastUtils.showToast(VoyageSignFJKActivity.this,orderNoText1+"运单已存在！");
					}
				}
				else
				{
					ToastUtils.showToast(getApplicationContext(), "数据正在处理中...,请等待处理结果");
				}

			}
		};

	/**
	 * Acts only for one fixed department ID and employee code pair. The executor is created
	 * lazily, checked again inside the class lock, and its single thread runs the push requests
	 * one after another; their failures are only printed.
	 */
	private void sendMsg(String orderNo) {
		Log.e("TAG","mDeptId"+mDeptId+"mEmpCode"+mEmpCode);
		if ("190005".equals(mDeptId) && "FCHH".equals(mEmpCode)){
			if (mExecutorService==null){
				synchronized (VoyageSignFJKActivity.class){
					if (mExecutorService == null){
						mExecutorService = Executors.newSingleThreadExecutor();
					}
				}
			}

			mExecutorService.execute(new Runnable() {
				@Override
				public void run() {
					try {
						Log.e("TAG","获取运单信息");
						getOrderMsg(orderNo);
					}catch (Exception e){
						e.printStackTrace();
					}
				}
			});
		}
	}
	/**
	 * Sends the order number and user code to Config.SendJpushMsg; init must come before
	 * getDateFroBase, and both callbacks only log.
	 */
	private void getOrderMsg(String orderNo ){
		OrderParameter orderParameter = new OrderParameter();

		OrderParameter.GetOrderTrackingParameter getOrderTrackingParameter = orderParameter.new GetOrderTrackingParameter();
		getOrderTrackingParameter.OrderNo = orderNo;
		getOrderTrackingParameter.UserCode = mEmpCode;
		Parameter parameter1 = new Parameter();
		parameter1.parameter = getOrderTrackingParameter;
		NetWorkUtil.init(Config.SendJpushMsg,parameter1);
		NetWorkUtil.getDateFroBase(new NetWorkUtil.RetrofitCallBack() {
			@Override
			public void onSuccess(String responseBody) {
				Log.e("TAG","推送成功");
			}

			@Override
			public void onError(String msg) {
				Log.e("TAG","推送失败");
			}
		});

	}

	/**
	 * Builds a push-message parameter from an OrderInfo. The department fields come from the disc
	 * department, InsTime and SendTime each take a separate DateUtil.GetNowDate call, and the
	 * message text embeds the order number.
	 */
	public MessageNotificationParameter.AddJPushMessageParameter getAddJPushMessage(OrderInfo orderInfo) {
		MessageNotificationParameter messageNotificationParameter = new MessageNotificationParameter();
		MessageNotificationParameter.AddJPushMessageParameter addJPushMessageParameter = messageNotificationParameter.new AddJPushMessageParameter();
		addJPushMessageParameter.DeptId =orderInfo.DiscDeptId;
		addJPushMessageParameter.DeptName = orderInfo.DiscDeptName;
		addJPushMessageParameter.DeptNo ="";
		addJPushMessageParameter.EditType ="0";
		addJPushMessageParameter.InsTime = DateUtil.GetNowDate();
		addJPushMessageParameter.InsUser =mEmpName;
		addJPushMessageParameter.MsgContext="运单"+orderInfo.OrderNo+"返程回货部已签收";
		addJPushMessageParameter.OrderNo = orderInfo.OrderNo;
		addJPushMessageParameter.SendTime =DateUtil.GetNowDate();
		return addJPushMessageParameter;
	}
}
