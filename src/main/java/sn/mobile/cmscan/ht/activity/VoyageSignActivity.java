/*
 * Lets a user sign off a whole vehicle trip by its trip id, which is typed in or read from a
 * hardware barcode scanner on a serial port. The sign button and each completed scan both start an
 * OrderSignThread, which builds a JSON request from the form and the login data in
 * SharedPreferences, posts it through VoyageSignHttpRequest, and reports STATE_FINISH or
 * STATE_ERROR to mSignHandler on the main thread. The radio choice only changes the button text,
 * and onClick reads that text to choose between signing and opening VoyageSignFJKActivity. The
 * scanner is opened in onResume and closed in onPause. A scan key press powers the scanner through
 * /dev/scan, and SerialEventsListener passes the decoded text to mHandler.
 */
package sn.mobile.cmscan.ht.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import java.io.UnsupportedEncodingException;
import java.util.TooManyListenersException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONStringer;

import sn.mobile.cmscan.ht.entity.ErrorList;
import sn.mobile.cmscan.ht.method.VoyageSignHttpRequest;
import sn.mobile.cmscan.ht.util.CommonUtil;
import sn.mobile.cmscan.ht.util.DialogUtil;

/**
 * 
 * Description: 整车签收Activity
 *
 */
public class VoyageSignActivity extends Activity implements View.OnClickListener {

	private static final String TAG = "VoyageSignActivity";
	
	private RadioButton allSignRadioButton;
	private RadioButton oneOrderSignRadioButton;
	private RadioGroup radioGroup;
	private EditText lateReasonText;
	private EditText voyageIdText;
	private Button startSignVoyageButton;
	private Button backMainMenuButton;
	/**
	 * Base address read by getUserInfo from the "URLType" preferences and passed to every sign
	 * request; null if the key is absent.
	 */
	private String mURL = null;
	
	/**
	 * Login fields filled by getUserInfo from "UserLoginInfo"; a missing key leaves its field
	 * null.
	 */
	private String mDeptId = null;
	private String mDeptName = null;
	private String mDeptType = null;
	private String mDeptMode = null;
	private String mEmpCode = null;
	private String mEmpName = null;
	private String mMobileNo = null;
	
	/**
	 * Values of msg.what that mSignHandler handles.
	 */
	private final int STATE_FINISH = 1;
	private final int STATE_ERROR = -1;
	
	//Barcode Dependency
	private FileWriter cmdOutput;
	/**
	 * Streams of serialPort, set by registerPort and nulled by unRegisterPort; the listener and
	 * ttyScan check for null before use.
	 */
	private InputStream dataInput;
	private OutputStream dataOutput;
	private SerialPort serialPort;
	int count = 0;
	boolean btnScanFlg = true;
	boolean DEBUG = true;
	boolean FirstRead = false;
	/**
	 * Created in onCreate and released in onDestroy; mHandler plays a tone on each received scan.
	 */
	ToneGenerator toneGenerator = null;
	private String Stringorder;
	/**
	 * False while a sign request is running: mHandler then drops scans, and mSignHandler sets it
	 * back to true on either result.
	 */
	private boolean isContinueOperation = true;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.voyage_sign_hdr);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		toneGenerator = new ToneGenerator(AudioManager.STREAM_SYSTEM,ToneGenerator.MAX_VOLUME);
		// Must run before initView, which reads mDeptType.
		getUserInfo();
		initView();
		initListener();
	}
	
	private void initView(){
		radioGroup = (RadioGroup) findViewById(R.id.voyage_sign_hdr_signRdoGroup);
		allSignRadioButton = (RadioButton) findViewById(R.id.voyage_sign_hdr_allSignRdo);
		oneOrderSignRadioButton = (RadioButton) findViewById(R.id.voyage_sign_hdr_oneSignRdo);
		lateReasonText = (EditText) findViewById(R.id.voyage_sign_hdr_lateReasonText);
		voyageIdText = (EditText) findViewById(R.id.voyage_sign_hdr_voyageIdText);
		startSignVoyageButton = (Button) findViewById(R.id.voyage_sign_hdr_startSignBtn);
		backMainMenuButton = (Button) findViewById(R.id.voyage_sign_hdr_backMainMenuBtn);
		if (mDeptType.equals("分公司")) {
			//当部门为分公司时，只能做整车签收，不能做单票签收
			allSignRadioButton.setChecked(true);
			oneOrderSignRadioButton.setEnabled(false);
			// initListener has not run yet, so setChecked above does not fire the radio listener;
			// the mode text is set here directly.
			startSignVoyageButton.setText("签收");
		}
	}
	
	private void initListener(){
		allSignRadioButton.setOnClickListener(this);
		oneOrderSignRadioButton.setOnClickListener(this);
		startSignVoyageButton.setOnClickListener(this);
		backMainMenuButton.setOnClickListener(this);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Keeps the button text in step with the chosen mode, because onClick uses that
				// text as the mode.
				if(checkedId == allSignRadioButton.getId()){
					startSignVoyageButton.setText("签收");
				}if(checkedId == oneOrderSignRadioButton.getId()){
					startSignVoyageButton.setText("确定");
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.voyage_sign_hdr_startSignBtn:
			// The button text doubles as the mode flag set by the radio listener (and by initView
			// for a 分公司), so these strings must match the ones set there.
			if (startSignVoyageButton.getText().equals("签收")) {
					if (!CommonUtil.IsNullString(voyageIdText.getText().toString())) {
						ShowErrorDialog("签收失败:车次编号为空!");
						break;
					}
					//新建线程
					OrderSignThread OrderSignThread = new OrderSignThread(mSignHandler);
					// Cleared before the thread starts so a scan arriving during the request is
					// refused by mHandler.
					isContinueOperation = false;
					//启动线程
					OrderSignThread.start();
				
			} else if (startSignVoyageButton.getText().equals("确定")) {
				// Single-order signing is handed over to VoyageSignFJKActivity and makes no
				// request here.
				Intent intent = new Intent(VoyageSignActivity.this, VoyageSignFJKActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.voyage_sign_hdr_backMainMenuBtn:
			backMainMenu();
			break;
		}
	}
	
	/**
	 * Description: 整车签收任务(分拣口使用)
	 * @param voyageId
	 * @return
	 */
	private ErrorList voyageHdrSign(String voyageId) {
		VoyageSignHttpRequest request = new VoyageSignHttpRequest();
		ErrorList errorList = null;
		// Reloads the login fields and mURL from preferences so each request uses current values;
		// this runs on the sign thread.
		this.getUserInfo();
		//如果车次Id为空,则返回null
		if(voyageId == null) {
			// A null result for a null or empty id is treated by OrderSignThread as success, since
			// it has no ErrorInfo to check.
			return null;
		}
		
		if(voyageId.equals("")) {
			return null;
		}
		
		try {
			// Mode and type codes are fixed, most fields are sent blank, and the coordinates are
			// always "0"; only the id, late reason, department and user fields vary.
			String discMode = "2";
			String discType = "1";
			String discAtd = "";
			String reason = lateReasonText.getText().toString();
			String currentDeptId = mDeptId;
			String orderList = "";
			String claimList = "";
			String currentVersion = "";
			String code = mEmpCode;
			String name = mEmpName;
			String ip = "";
			String machine = mMobileNo;
			String longitude = "0";
			String latitude = "0";
			
			JSONStringer jsonStringer = new JSONStringer().object()
					.key("discMode").value(discMode)
					.key("discType").value(discType)
					.key("voyageId").value(voyageId)
					.key("discAtd").value(discAtd)
					.key("lateReason").value(reason)
					.key("currentDeptId").value(currentDeptId)
					.key("orderList").value(orderList)
					.key("claimList").value(claimList)
					.key("default1").value("")
					.key("default2").value("")
					.key("default3").value("")
					.key("default4").value("")
					.key("default5").value("")
					.key("default6").value("")
					.key("default7").value("")
					.key("default8").value("")
					.key("default9").value("")
					.key("default10").value("")
					.key("currentVersion").value(currentVersion)
					.key("userCode").value(code)
					.key("userName").value(name)
					.key("ipAddress").value(ip)
					.key("machineName").value(machine)
					.key("xLong").value(longitude)
					.key("yLati").value(latitude)
					.endObject();
			
			// The reply is turned into an ErrorList by CommonUtil.getErrorList, and
			// OrderSignThread treats an empty ErrorInfo as success.
			JSONArray result = request.voyageHdrSignRequest(mURL, "PostVoyageDischarging", jsonStringer.toString());
			
			//将返回结果解析为errorlist
			errorList = CommonUtil.getErrorList(result);
			
			return errorList;
		
		}catch (JSONException jsne) {
			jsne.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Reached only after an exception. The non-empty ErrorInfo makes OrderSignThread report
		// its own fixed failure text, so this network message is never shown.
		errorList = new ErrorList();
		errorList.ErrorInfo = "网络异常,请求失败,请重试!";
		return errorList;
	}
	
	/**
	 * Description: 错误提示对话框
	 * @param message
	 */
	private void ShowErrorDialog(String message) {
		// The only button just closes the dialog; no follow-up action is taken.
		Dialog dialog = new AlertDialog.Builder(VoyageSignActivity.this)
				.setTitle("错误提示")
				.setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				}).create();
		
		dialog.show();
	}
	
	/**
	 * Description: 获取用户登录信息
	 */
	private void getUserInfo(){
		SharedPreferences sPreferences = getSharedPreferences("UserLoginInfo", MODE_PRIVATE);
		mDeptId = sPreferences.getString("DeptId",null);
		mEmpCode = sPreferences.getString("EmpCode", null);
		mEmpName = sPreferences.getString("EmpName",null);
		mDeptName = sPreferences.getString("DeptName",null);
		mDeptType = sPreferences.getString("DeptType",null);
		mDeptMode = sPreferences.getString("DeptMode",null);
		mMobileNo = sPreferences.getString("MobileNo",null);
		
		SharedPreferences spf = getSharedPreferences("URLType", MODE_PRIVATE);
		mURL = spf.getString("URLType", null);
	}
	
	/**
	 * Description: 返回主菜单
	 */
	private void backMainMenu(){
		Intent intent = new Intent(VoyageSignActivity.this, MainMenuActivity.class);
		// Opens the main menu with request code 20; this activity is not finished here, though
		// onStop will finish it.
		startActivityForResult(intent, 20);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d("gyz1", "keyCode=" + keyCode);
		if (keyCode == 212 || keyCode == 211) {
			// 211: 扫描键, 212: 前扫描键
			voyageIdText.setText("");
			//开始扫描
			laserScan();
		}
		
		// Back opens the main menu with an extra naming VoyageSignFJKActivity and finishes this
		// screen; returning true skips the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(VoyageSignActivity.this, MainMenuActivity.class);
			intent.putExtra("mActivity", "VoyageSignFJKActivity");
			startActivity(intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Bound to the main looper, so OrderSignThread can post to it and the dialog and activity
	 * calls inside run on the UI thread.
	 */
	private final Handler mSignHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			switch (msg.what) {
			case STATE_FINISH:
				isContinueOperation = true;
				// Closes the progress dialog that mHandler opens before starting a scan-driven
				// request.
				DialogUtil.cancelDialog();
				// On success the main menu opens; onStop then finishes this activity.
				Intent intent = new Intent(VoyageSignActivity.this, MainMenuActivity.class);
				startActivity(intent);
				break;
			case STATE_ERROR:
				isContinueOperation = true;
				DialogUtil.cancelDialog();
				// msg.obj is the fixed failure text set by OrderSignThread, shown after a "签收失败:"
				// prefix.
				VoyageSignActivity.this.ShowErrorDialog("签收失败:" + msg.obj.toString());
				break;

			default:
				break;
			}
		}
	};
	
	//Barcode Dependency
	
	private final Handler mHandler = new Handler(){
		
		 @Override
		 public void handleMessage(Message msg) {
			 // Gets the scanned text from SerialEventsListener; msg.what is not checked. While a
			 // request is running the scan is dropped with a toast; otherwise the text fills the
			 // id field, a tone plays, and a non-empty id starts a sign request behind a progress
			 // dialog.
			 if (!isContinueOperation) {
				 Toast.makeText(VoyageSignActivity.this, "数据正在处理中...,请等待处理结果", Toast.LENGTH_SHORT).show();
				 return;
			 }
			 //将读取到的条码字符显示在控件上
			 voyageIdText.setText((String)msg.obj);
			 Stringorder = voyageIdText.getText().toString();
			 toneGenerator.startTone(83,100);
			 System.out.println("------------------------------扫描1");
			 if (Stringorder == "" || Stringorder.equals("")) {
				ShowErrorDialog("运单号为空！");
				
			} else {
				DialogUtil.createDialog("温馨提示", "签收中请稍候",VoyageSignActivity.this);
				OrderSignThread OrderSignThread = new OrderSignThread(mSignHandler);
				isContinueOperation = false;
				OrderSignThread.start();
			}
		 }
	};
	
	private void laserScan() {
		//停止扫描
		setScanGpioState(false);
		//等待10毫秒
		try {
			Thread.sleep(10);
		} catch (Exception e) {
			e.printStackTrace();
		}
		//开始扫描新的条码
		setScanGpioState(true);
		//3秒后停止扫描
		mHandler.removeCallbacks(mRestoreGpioState);
		mRestoreGpioStateHandled = false;
		mHandler.postDelayed(mRestoreGpioState, 3 * 1000);
	}
	
	/**
	 * True once the scanner has been switched off for the current press. It is volatile because
	 * SerialEventsListener reads it from the serial port's event callback.
	 */
	private volatile boolean mRestoreGpioStateHandled = false;
	private final Runnable mRestoreGpioState = new Runnable() {
		@Override
		public void run() {
			// Acts at most once per press, so unRegisterPort can call run directly without a
			// second power-off write.
			if (!mRestoreGpioStateHandled) {
				mRestoreGpioStateHandled = true;
				setScanGpioState(false);
			}
		}
	};
	/**
	 * open/close scanner gpio
	 */
	private void setScanGpioState(boolean state) {
		if (cmdOutput != null) {
			try {
				// 48 and 49 are the characters '0' and '1'; one is written for on and the other
				// for off. Nothing is written when registerPort failed or the port is closed.
				int cmd = state ? 48 : 49;
				cmdOutput.write(cmd);// '0' turn on power
				cmdOutput.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	

	/**
	 * Called from onResume and paired with unRegisterPort in onPause. Any failure is shown in a
	 * toast; fields may stay null, and setScanGpioState and ttyScan then do nothing.
	 */
	private void registerPort() {
		try {
			serialPort = new RXTXPort("/dev/ttyMSM0");

			dataInput = serialPort.getInputStream();
			dataOutput = serialPort.getOutputStream();

			cmdOutput = new FileWriter("/dev/scan");

			// The listener is registered before notifyOnDataAvailable so no data event is missed.
			serialPort.addEventListener(new SerialEventsListener());
			serialPort.notifyOnDataAvailable(true);

			// 9600 baud, 8 data bits, 1 stop bit, no parity; flow control 0 is FLOWCONTROL_NONE.
			serialPort.setSerialPortParams(9600, SerialPort.DATABITS_8,
					SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
			serialPort.setFlowControlMode(0);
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
	
	private final class SerialEventsListener implements SerialPortEventListener {
		@Override // SerialPortEventListener
		public void serialEvent(SerialPortEvent event) {
			// Only data-available events are handled; any other serial event is ignored.
			if (event.getEventType() != SerialPortEvent.DATA_AVAILABLE) {
				return;
			}

			// Reads in 512-byte chunks until no bytes remain, decoding each chunk as UTF-8 on its
			// own and appending it to result.
			byte[] buffer = new byte[512];
			int length;
			String result = "";
			// Takes a local copy because unRegisterPort can set dataInput to null at any time.
			InputStream in = dataInput;
			if (in == null) {
				return;
			}

			try {
				while (in.available() > 0) {
					length = in.read(buffer);
					result += new String(buffer, 0, length, "UTF-8");
				}
			} catch (IOException ioe) {
				return;
			}

			// Not sent when the read failed. Sent even when it gave nothing; the handler then
			// shows the empty-number error.
			Message.obtain(mHandler, 1, result).sendToTarget();

			// If the 3-second timeout has not fired yet, it is cancelled and the scanner is
			// switched off at once, since a code has already been read.
			if (mRestoreGpioStateHandled == false) {
				mHandler.removeCallbacks(mRestoreGpioState);
				setScanGpioState(false);
			}
		}
	}
	
	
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
			// Cancels the pending timeout and runs it now, so the scanner is switched off through
			// cmdOutput before that writer is closed.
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
	
	@Override
	protected void onPause() {
		super.onPause();
		// The port is released whenever the activity pauses and opened again by onResume.
		unRegisterPort();
	}
	
	public void ttyScan() {
		// Does nothing when the port is not open; otherwise writes a fixed command to the serial
		// output.
		if (dataOutput == null) {
			return;
		}
		try {
			byte[] cmd = { 0x04, (byte) 0xE4, 0x04, 0x00, (byte) 0xFF, 0x14 };
			dataOutput.write(cmd);
			dataOutput.flush();
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		registerPort();
	}
	
	
	@Override
	protected void onStop() {
		super.onStop();
		// Ends the activity whenever it stops being visible, for example after a successful sign
		// opens the main menu.
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the pending scanner timeout and queued scan messages so none run after
		// destruction.
		mHandler.removeCallbacksAndMessages(null);
		if (toneGenerator != null) {
			toneGenerator.release();
		}
	}
	
	/**
	 * Runs one sign request off the UI thread and sends one message to signhandler: STATE_FINISH
	 * with the id when voyageHdrSign returns null or an empty ErrorInfo, and STATE_ERROR with a
	 * fixed text otherwise.
	 */
	private class OrderSignThread extends Thread {  
      private final Handler signhandler;  
      private final String signVoyageId;
      public OrderSignThread(Handler signhandler) {  
          this.signhandler = signhandler;  
          // Runs on the caller's thread, the UI thread, when the thread object is created.
          this.signVoyageId = voyageIdText.getText().toString();
		}  
      @Override
      public void run() {  
          try {
        	  
		      System.out.println("------------------------------扫描2");
			  String FVoyageId;
			  // The id was read on the UI thread when this thread was created; a later scan does
			  // not change this request.
			  FVoyageId = signVoyageId;
			  	
				//提交签收请求
			    ErrorList errorlist = voyageHdrSign(FVoyageId);
				// Success is an empty ErrorInfo in the ErrorList returned above; any other text
				// reports failure with a fixed message.
				if(errorlist == null || TextUtils.isEmpty(errorlist.ErrorInfo)){
					//没有异常信息，表示签收成功
					Message msg = Message.obtain();
					msg.what = STATE_FINISH;
					msg.obj = FVoyageId;
					signhandler.sendMessage(msg);
					
				}else{
					//整车签收失败
					errorlist = new ErrorList();
					Message msg = Message.obtain();
					msg.what = STATE_ERROR;
					errorlist.ErrorInfo = "整车签收失败,请重新签收!";
					// Only msg.obj reaches the handler; the ErrorList built above is not sent.
					msg.obj = "整车签收失败,请重新签收!";
					signhandler.sendMessage(msg);
				}
          } catch (Exception e) {  
        	  // Any exception in the request path sends the same STATE_ERROR message, so
        	  // mSignHandler still re-enables scanning.
        	  ErrorList errorlist = new ErrorList();
				Message msg = Message.obtain();
				msg.what = STATE_ERROR;
				errorlist.ErrorInfo = "整车签收失败,请重新签收!";
				msg.obj = "整车签收失败,请重新签收!";
				signhandler.sendMessage(msg);
          }  
      }  
  }   
	
}
