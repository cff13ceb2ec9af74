/*
 * Drives a form for entering or editing an order header, with a serial-port barcode scanner
 * filling in the order number, and posts the form to a server as JSON. onCreate builds the views
 * and listeners and, when the intent carries extras, prefills the form and switches to edit mode;
 * onStart then reloads the user and server settings. onResume opens the serial port and the scan
 * control file and onPause closes them. A scan key pulses the control file, the serial listener
 * decodes the incoming bytes and hands them to mHandler on the UI thread, and that handler writes
 * them into the order number field. A successful save clears the form and resets it to new-order
 * mode.
 */
package sn.mobile.cmscan.ht.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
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
import java.util.List;
import java.util.TooManyListenersException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;

import sn.mobile.cmscan.ht.entity.Customer;
import sn.mobile.cmscan.ht.entity.ErrorList;
import sn.mobile.cmscan.ht.method.OrderHdrHttpRequest;
import sn.mobile.cmscan.ht.util.Adapter_Activity;
import sn.mobile.cmscan.ht.util.CommonUtil;
import sn.mobile.cmscan.ht.util.PhonesAdapter;
import sn.mobile.cmscan.ht.util.dbHelper;

public class OrderInputActivity extends Adapter_Activity {

	// 日志标签
	private static final String TAG = OrderInputActivity.class.getSimpleName();

	private static int STATE_ERROR = -1;
	private static int STATE_FINISH = 1;

	// 部门
	private String mDeptId = null;
	// 部门(name)
	private String mDeptName = null;
	// 工号
	private String mEmpCode = null;
	// 姓名
	private String mEmpName = null;
	// 货号前缀
	private String mPrefixItemName1 = null;
	// 服务器地址
	private String mURL = null;
	// MobileNo
	private String mMobileNo = null;
	int count = 0;
	boolean btnScanFlg = true;
	boolean DEBUG = true;
	boolean FirstRead = false;

	private Context mContext = null;
	
	/**
	 * Mirrors the check box; when true, clearAllContentText keeps the contract number after a
	 * successful save so it can be reused for the next order.
	 */
	private Boolean mIsDoubleOrder = false;
	/**
	 * "0" for a new order; getOrderHdrEdit sets "1" when extras are present. It is sent as
	 * operatorType and reset to "0" after a successful save.
	 */
	private String mOperatorType = "0";
	/**
	 * Filled from the "OrderId" extra in edit mode and empty otherwise; cleared together with
	 * mOperatorType after a successful save.
	 */
	private String mOrderId = "";

	/**
	 * Plays a tone for each scan result in mHandler and is released in onDestroy.
	 */
	ToneGenerator toneGenerator = null;

	// 存放已经执行的orderNo
	private final List<String> mExecuteOrderNoList = new ArrayList<String>();

	// 主界面控件
	private Button saveBtn;
	private ImageView imageView;
	private EditText orderNoText;
	private EditText cargoMidText;
	private AutoCompleteTextView discDeptText;
	private EditText cargoPrefixText;
	private EditText cargoLastText;
	private EditText contractNoText;
	private EditText amountCodeText;
	private EditText freightText;
	private EditText remarksText;
	private Spinner spinner;
	private LinearLayout rootLayout;

	// 部门下拉框
	private String[] COUNTRIES;
	/**
	 * Local database that GetDeptInfo queries to build the department suggestions.
	 */
	private dbHelper db;

	/**
	 * The selected label's own text is what saveOrderHdr sends as serviceType.
	 */
	private static final String[] serviceTypes = { "普通货物", "快运货物" };

	private ArrayAdapter<String> serviceTypeadp;

	private CheckBox doubleOrderBox;

	/*** SerialPort的成员变量 **/
	private SerialPort serialPort; // 串口设备
	private InputStream dataInput; // 串口输入流
	private OutputStream dataOutput; // 串口输出流
	/**
	 * setScanGpioState writes '0' or '1' to this writer to switch the scanner; it is null while
	 * the port is not registered, and writes are then skipped.
	 */
	private FileWriter cmdOutput; // GPIO文件输出流

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉窗口title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.order_input);

		db = new dbHelper(this);
		// 输入法默认隐藏
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		toneGenerator = new ToneGenerator(AudioManager.STREAM_SYSTEM,
				ToneGenerator.MAX_VOLUME);

		mContext = getApplicationContext();
		// initView must run first because initListener and getOrderHdrEdit use the view fields it
		// assigns; getOrderHdrEdit also overwrites the "0" amount defaults with the extras.
		initView();
		initListener();
		getOrderHdrEdit();
	}

	@Override
	protected void onStart() {
		super.onStart();
		getUserInfo();
		// This runs after getUserInfo because it reads mPrefixItemName1. The views, the "0" amount
		// defaults and the intent extras are set up once in onCreate.
		cargoPrefixText.setText(mPrefixItemName1);
	}
	
	
	/**
	 * Any extras bundle, even one without these keys, switches the form to edit mode ("1").
	 */
	private void getOrderHdrEdit(){
		Bundle bd = this.getIntent().getExtras();
		if(bd != null){
			mOrderId = bd.getString("OrderId");
			orderNoText.setText(bd.getString("OrderNo"));
			discDeptText.setText(bd.getString("DiscDeptName"));
			cargoMidText.setText(bd.getString("ItemName"));
			cargoLastText.setText(bd.getString("TotalQty"));
			contractNoText.setText(bd.getString("ContractNo"));
			amountCodeText.setText(bd.getString("AmountCod"));
			freightText.setText(bd.getString("AmountFreight"));
			remarksText.setText(bd.getString("OrderRemark"));
			mOperatorType = "1";
		}
	}
	
	
	
	
	
	/**
	 * Login values come from the "UserLoginInfo" preferences and the server base URL from
	 * "URLType"; a missing key leaves the field null. Both server requests use mURL.
	 */
	private void getUserInfo() {
		SharedPreferences userInfo = getSharedPreferences("UserLoginInfo",
				0);
		mDeptId = userInfo.getString("DeptId", null);
		mEmpCode = userInfo.getString("EmpCode", null);
		mEmpName = userInfo.getString("EmpName", null);
		mDeptName = userInfo.getString("DeptName", null);
		mPrefixItemName1 = userInfo.getString("PrefixItemName1",
				null);
		mMobileNo = userInfo.getString("MobileNo", null);
		SharedPreferences userInfo2 = getSharedPreferences("URLType",
				0);
		mURL = userInfo2.getString("URLType",
				null);
	}

	public void initView() {
		saveBtn = findViewById(R.id.saveBtn);
		imageView = findViewById(R.id.titleImg);
		orderNoText = findViewById(R.id.orderNoTxt);
		cargoMidText = findViewById(R.id.cargoNoATxt);
		discDeptText = findViewById(R.id.discDeptTxt);
		cargoPrefixText = findViewById(R.id.cargoMarkTxt);
		cargoLastText = findViewById(R.id.cargoNoBTxt);
		contractNoText = findViewById(R.id.contractNoTxt);
		amountCodeText = findViewById(R.id.amountCodeTxt);
		doubleOrderBox = findViewById(R.id.doubleOrderTxt);
		freightText = findViewById(R.id.freightTxt);
		remarksText = findViewById(R.id.remarksTxt);
		spinner = findViewById(R.id.serviceTypeTxt);
		rootLayout = findViewById(R.id.order_input_rootLayout);
		// These "0" defaults are emptied by the focus listeners as soon as either field gains
		// focus, so the user types over them.
		freightText.setText("0");
		amountCodeText.setText("0");
		serviceTypeadp = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, serviceTypes);
		serviceTypeadp
				.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		spinner.setAdapter(serviceTypeadp);
		spinner.setVisibility(View.VISIBLE);
	}

	private void initListener() {

		rootLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hiddleKeyBoard();
			}
		});

		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hiddleKeyBoard();
			}
		});

		saveBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveOrderHdr();
			}
		});
		
		amountCodeText.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					amountCodeText.selectAll();
					amountCodeText.setText("");
				}
			}
		});
		
		freightText.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					freightText.selectAll();
					freightText.setText("");
				}
			}
		});

		contractNoText.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Validation runs only when the field loses focus. An empty value or "0" skips the
				// server call; otherwise only an explicit false shows the not-found toast, and a
				// null result from an exception shows nothing.
				if (!hasFocus) {
					Boolean isok;
					isok = false;
					String contractNo = contractNoText.getText().toString();
					if (contractNo == null){
						return;
					}
					if (contractNo.length() > 0) {
						if(contractNo.equals("0")){
							
						}else {
							isok=validateContractNo(contractNo);
							if(isok != null && !isok){
								contractNoText.selectAll();
								Toast.makeText(OrderInputActivity.this, "合同号不存在！",
										Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
			}
		});

		discDeptText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GetDeptInfo(discDeptText.getText().toString());
			}
		});

		doubleOrderBox.setOnCheckedChangeListener( new CheckBox.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked){
				mIsDoubleOrder=isChecked;
			}
		});

		// This single watcher is added to both orderNoText and discDeptText, so an edit to either
		// field runs the department lookup (when the department text is longer than one character)
		// and recomputes cargoMid from the order number.
		TextWatcher mTextWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (discDeptText.getText().length() > 1) {
					hiddleKeyBoard();// 收起输入法
					GetDeptInfo(discDeptText.getText().toString());
					String Text = discDeptText.getText().toString();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String orderNo = orderNoText.getText().toString();
				// The last four characters become the middle cargo part; for example "123456789"
				// gives substring(5, 9) = "6789". An order number of four characters or fewer
				// clears the field.
				if(orderNo.length() > 4){
					cargoMidText.setText(orderNo.substring(orderNo.length()-4,orderNo.length()));
					cargoMidText.selectAll();
				}else{
					cargoMidText.setText("");
				}
			}
		};

		orderNoText.addTextChangedListener(mTextWatcher);
		discDeptText.addTextChangedListener(mTextWatcher);
	}

	/******* 收起键盘函数 *****************/
	private void hiddleKeyBoard() {
		// 获得输入法控制对象
		InputMethodManager inputMethodManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// 获得当前焦点View
		View currentInputView = getCurrentFocus();
		// 存在焦点View时
		if (currentInputView != null) {
			// 输入法收起
			inputMethodManager.hideSoftInputFromWindow(
					currentInputView.getWindowToken(), 0);
		}
	}

	/**
	 * 部门列表信息
	 *
	 **/
	public void GetDeptInfo(String discDeptName) {

		// The name is uppercased and passed as both arguments of db.select.
		discDeptName = discDeptName.toUpperCase();
		// 查表，获取部门列表
		SQLiteDatabase t = db.getReadableDatabase();
		Cursor cursor = db.select(discDeptName, discDeptName);
		if (cursor.getCount() > 0) {
			int nIndex = 0;
			// Each suggestion joins cursor columns 3, 2 and 1 with "-". When no rows match, the
			// previous adapter stays in place.
			COUNTRIES = new String[cursor.getCount()];
			while (cursor.moveToNext()) {
				String address = cursor.getString(3);
				String phone = cursor.getString(2);
				String discDept = cursor.getString(1);
				COUNTRIES[nIndex] = address + "-" + phone + "-" + discDept;
				nIndex++;
			}
			discDeptText.setAdapter(new PhonesAdapter<String>(this,
					R.layout.dept_item_list, COUNTRIES));
			// A threshold of 2 matches the length > 1 check in the text watcher.
			discDeptText.setThreshold(2);
		}
		cursor.close();
		t.close();
	}

	/**
	 * The result is true only when the server returns a non-empty array. A null response or an empty
	 * array gives false; an exception gives null.
	 */
	private Boolean validateContractNo(String contractNo) {

		List<Customer> resultList = new ArrayList<Customer>();
		OrderHdrHttpRequest orderHdrHttpRequest = new OrderHdrHttpRequest();
		try {
			String url = "ValidateContractNo/" + contractNo;
			// The request path is "ValidateContractNo/" plus the typed number, resolved against
			// mURL. Each array element is parsed into a Customer, and a parse failure lands in the
			// catch below.
			JSONArray resultArray = orderHdrHttpRequest.validateContractNoRequest(mURL, url);
			if (resultArray == null){
				return false;
			}

			for (int i = 0; i < resultArray.length(); i++) {
				JSONObject jsonOne = resultArray.getJSONObject(i);
				Customer loginEntity = new Gson().fromJson(
						jsonOne.toString(), Customer.class);
				resultList.add(loginEntity);
			}
			if (resultList.size() > 0) {
				return true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
		return false;
	}
	
	private void saveOrderHdr() {

		JSONArray myResult = null;
		OrderHdrHttpRequest orderHdrHttpRequest = new OrderHdrHttpRequest();
		try {
			String operatorType = mOperatorType;
			String orderId = mOrderId;
			String orderNo = orderNoText.getText().toString();
			String discDeptName = discDeptText.getText().toString();
			// The cargo is sent both joined and as its three parts; for example prefix "AB",
			// middle "6789" and last "3" give "AB67893".
			String cargo = cargoPrefixText.getText().toString()
					+ cargoMidText.getText().toString()
					+ cargoLastText.getText().toString();
			String pCargo = cargoPrefixText.getText().toString();
			String mCargo = cargoMidText.getText().toString();
			String yCargo = cargoLastText.getText().toString();
			String contractNo = contractNoText.getText().toString();
			if(contractNo.equals(""))
			contractNo = "0";//非必填项，为空时默认0
			String aCod = amountCodeText.getText().toString();
			String aFreight = freightText.getText().toString();
			String remark = remarksText.getText().toString();
			String serviceType = spinner.getSelectedItem().toString();

			// Only the order number and the department are required. This check runs after the
			// values are read, so nothing is sent when either is empty.
			if (orderNoText.length() == 0 || discDeptText.length() == 0) {
				Toast.makeText(this, "数据不完整!", Toast.LENGTH_LONG).show();
				return;
			}

			JSONStringer vehicle = new JSONStringer()
					.object()
					.key("operatorType")
					.value(operatorType)
					.key("orderId")
					.value(orderId)
					.key("orderNo")
					.value(orderNo)
					.key("discDeptName")
					.value(discDeptName)
					.key("cargo")
					.value(cargo)
					.key("cargoPrefix")
					.value(pCargo)
					.key("cargoMid")
					.value(mCargo)
					.key("cargoLast")
					.value(yCargo)
					.key("contractNo")
					.value(contractNo)
					.key("amountCode")
					.value(aCod)
					.key("freight")
					.value(aFreight)// 运费
					.key("remark")
					.value(remark)
					.key("serviceType")
					.value(serviceType)
					.key("userCode")
					.value(mEmpCode)
					.key("userName")
					.value(mEmpName)
					.endObject();
			
			myResult = orderHdrHttpRequest.orderHdrEditRequest(
					mURL, "OrderHdrEdit", vehicle.toString());
			
			// A non-null error list is treated as a server-side failure; its text is shown and the
			// form keeps its contents for correction.
			ErrorList errorList = CommonUtil.getErrorList(myResult);
			if (errorList != null) {
				Toast.makeText(OrderInputActivity.this, errorList.ErrorInfo,
						Toast.LENGTH_LONG).show();	
			} else {
				// Clearing the form and resetting the edit state only after success means the next
				// save creates a new order.
				clearAllContentText(mIsDoubleOrder);
				mOperatorType = "0";
				mOrderId = "";
				Toast.makeText(OrderInputActivity.this, "保存成功！",
						Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			// Any exception, whether from building the JSON or from the request, is shown as a
			// toast instead of ending the activity.
			Toast.makeText(getApplicationContext(), e.getMessage(),
					Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
	}

	/************************************************* 数据初始化 ******************************************/

	public void clearAllContentText(Boolean isDoubleOrder) {

		// Clearing the order number fires the shared text watcher, which also empties cargoMid.
		// The cargo prefix and the service type are left as they are.
		orderNoText.setText("");
		discDeptText.setText("");
		cargoLastText.setText("");
		amountCodeText.setText("0");
		freightText.setText("0");
		remarksText.setText("");
		orderNoText.requestFocus();
		if(!isDoubleOrder){
			contractNoText.setText("");
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Pending restore callbacks and scan messages are dropped before the tone generator is
		// released, so handleMessage cannot run after the release.
		mHandler.removeCallbacksAndMessages(null);
		if (toneGenerator != null) {
			toneGenerator.release();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		Log.d("gyz1", "keyCode=" + keyCode);
		// Either of these key codes starts a scan; the order number is cleared first so the field
		// shows only the new result.
		if (keyCode == 212 || keyCode == 211) {
			orderNoText.setText("");
			laserScan();
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back returns to MainMenuActivity with an "mActivity" extra and finishes this screen
			// instead of using default back handling.
			Intent intent = new Intent(OrderInputActivity.this,
					MainMenuActivity.class);
			intent.putExtra("mActivity", "OrderLoadingActivity");
			startActivity(intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void laserScan() {
		// 先关闭激光，然后再打开激光
		setScanGpioState(false);
		try {
			Thread.sleep(10);
		} catch (Exception e) {
			e.printStackTrace();
		}
		setScanGpioState(true);
		mHandler.removeCallbacks(mRestoreGpioState);
		// The flag is reset so that the newly scheduled restore task acts.
		mRestoreGpioStateHandled = false;
		mHandler.postDelayed(mRestoreGpioState, 3000);
	}

	/**
	 * Created during construction on the main thread, so handleMessage runs on the UI thread; the
	 * serial listener posts its result here instead of touching views itself.
	 */
	private final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			orderNoText.setText((String) msg.obj);
			String orderNo = orderNoText.getText().toString();
			// The tone plays for every message, including an empty result.
			toneGenerator.startTone(83, 100);
			// The rescan prompt appears only when the text is not in mExecuteOrderNoList and the
			// field is empty.
			if (!mExecuteOrderNoList.contains(msg.obj)) {
				if (orderNo == "" || orderNo.equals("")) {
					Toast.makeText(OrderInputActivity.this, "未扫描到信息，请重新扫描！", Toast.LENGTH_LONG).show();
					return;
				}
			}
		}
	};
	
	
	
	
	
	/**
	 * 关闭/ 打开GPIO状态。
	 * 
	 * @param on
	 *            false：不上电，true：上电。
	 */
	private void setScanGpioState(boolean on) {
		if (cmdOutput != null) {
			// true writes the character '0' and false writes '1'; flushing pushes the single
			// character to the device at once.
			int state = on ? '0' : '1';
			try {
				cmdOutput.write(state);
				cmdOutput.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	// 判断是否已经运行了恢复GPIO状态任务。
	private volatile boolean mRestoreGpioStateHandled = false;

	private final Runnable mRestoreGpioState = new Runnable() {
		public void run() {

			// The flag ensures the off write happens at most once per scan cycle, whether this
			// runs from the timer or directly from unRegisterPort.
			if (!mRestoreGpioStateHandled) {

				mRestoreGpioStateHandled = true;
				setScanGpioState(false);
			}
		}
	};

	/**
	 * 注册串口，包括打开串口和GPIO。
	 */
	private void registerPort() {
	
		try {
			// Opens the port at 9600 baud, 8 data bits, 1 stop bit, no parity and no flow control.
			// On failure, streams already opened stay assigned, and unRegisterPort closes
			// whichever are non-null.
			serialPort = new RXTXPort("/dev/ttyMSM0");
			
			// 获取串口输入流
			dataInput = serialPort.getInputStream();
			// 获取串口输出流
			dataOutput = serialPort.getOutputStream();
			//获取GPIO文件的输出流
			cmdOutput = new FileWriter("/dev/scan");
			//为串口设备添加事件监听
			serialPort.addEventListener(new SerialEventsListener());
			//有数据时通知事件监听
			serialPort.notifyOnDataAvailable(true);
			//设置串口参数
			serialPort.setSerialPortParams(9600, //波特率
					SerialPort.DATABITS_8,//数据位
					SerialPort.STOPBITS_1, //停止位
					SerialPort.PARITY_NONE); //校验位
			//设置流控模式，此处为无
			serialPort.setFlowControlMode(SerialPort.FLOWCONTROL_NONE);
		} catch (IOException | PortInUseException | UnsupportedCommOperationException | TooManyListenersException e) {
			e.printStackTrace();
			Toast.makeText(this, "串口打开失败！", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 注销串口，包括关闭串口和GPIO。
	 */
	private void unRegisterPort() {
		//关闭串口输入流
		if (dataInput != null) {
			try {
				dataInput.close();
			} catch (IOException e) {

			}
			dataInput = null;
		}
		//关闭串口输出流
		if (dataOutput != null) {
			try {
				dataOutput.close();
			} catch (IOException e) {
			}
			dataOutput = null;
		}
		//关闭GPIO文件的输出流
		if (cmdOutput != null) {
			// The pending restore is cancelled and run at once so the scanner is switched off
			// before its control file is closed; if it already ran, nothing is written.
			mHandler.removeCallbacks(mRestoreGpioState);
			mRestoreGpioState.run();
			try {
				cmdOutput.close();
			} catch (IOException e) {

			}
			cmdOutput = null;
		}
		//移除事件监听
		if (serialPort != null) {
			serialPort.removeEventListener();
			//关闭串口
			serialPort.close();
		}
		serialPort = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with unRegisterPort in onPause, so the port is held only while the activity is in
		// the foreground.
		registerPort();
	}

	@Override
	protected void onPause() {
		super.onPause();
		unRegisterPort();
	}
	
	
	/**
	 * Called by the serial library for port events; only data-available events are handled.
	 */
	final private class SerialEventsListener implements
	SerialPortEventListener { 
		public void serialEvent(SerialPortEvent spe) {
			// 当监听到串口数据发送过来时会触发该方法
			if (spe.getEventType() != SerialPortEvent.DATA_AVAILABLE) {
				// 不是数据可用事件则返回
				return;
			}
			// The stream is read in 512-byte chunks until available() reports zero. If an
			// IOException occurs, nothing is posted.
			byte[] buffer = new byte[512];
			int len;
			String ans = "";
			// A local copy of the stream is used so that unRegisterPort setting the field to null
			// does not affect a read already under way.
			InputStream in = dataInput;
			if (in == null) {
				return;
			}
			try {
				while (in.available() > 0) {
					len = in.read(buffer);
					// 按GB2312解码读到的有效数据
					ans += new String(buffer, 0, len, "GB2312");
				}
			} catch (IOException e) {
				return;
			}

			// 交给Handler显示扫描结果
			Message.obtain(mHandler, 1, ans).sendToTarget();

			// If the restore task has not yet run, the timer is cancelled and the scanner switched
			// off now; the flag itself is left unchanged.
			if (!mRestoreGpioStateHandled) {
				mHandler.removeCallbacks(mRestoreGpioState);
				setScanGpioState(false);
			}
		}
	} // 串口内部类结束

}
