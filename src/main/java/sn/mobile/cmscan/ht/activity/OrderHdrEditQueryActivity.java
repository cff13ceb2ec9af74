/*
 * Collects search criteria for shipping orders and opens OrderHdrEditListActivity with them. The
 * order number can be typed or read by a laser scanner on a serial port. The department fields
 * query DeptInfoAccess as the user types, both to offer suggestions and to pick up a midway flag.
 * A scan spans two threads: onKeyDown powers the scanner on through the /dev/scan command file and
 * arms a 3-second timeout, then serial data arrives in SerialEventsListener and is posted to
 * mHandler. Whichever comes first, data or timeout, powers the scanner off. The port is opened in
 * onResume and closed in onPause.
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
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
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
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TooManyListenersException;

import sn.mobile.cmscan.ht.entity.OrderSearchList;
import sn.mobile.cmscan.ht.sqlite.DeptInfoAccess;
import sn.mobile.cmscan.ht.util.Adapter_Activity;
import sn.mobile.cmscan.ht.util.DialogUtil;
import sn.mobile.cmscan.ht.util.PhonesAdapter;

/**
 * 发运单查询界面
 */
public class OrderHdrEditQueryActivity extends Adapter_Activity {
	private Context context = OrderHdrEditQueryActivity.this;
	private ImageView titleImageView;
	private EditText orderNoEditText; // 发运单号
	private AutoCompleteTextView discPlaceNameEditText; // 发站
	private AutoCompleteTextView currentDeptNameEditText; // 当前部门
	private EditText shipperEdtTxt; // 寄件人
	private EditText shipperMobileEdtTxt; // 寄件人手机
	private Spinner orderStatusSpn; // 发运单状态
	private EditText orderDateEdtTxt; // 开始日期
	private EditText endDateEdtTxt; // 结束日期
	private Button queryButton; // 查询
	private Button backButton; // 返回
	/**
	 * Suggestion strings built by GetDeptInfo and GetCurrentDeptInfo; each call replaces the
	 * array, so it holds only the most recent lookup.
	 */
	private String[] COUNTRIES;
	private DeptInfoAccess deptInfoAccess;
	String mOrderNo = null;
	String mDeptId = null;
	String mDeptName = null;
	String mEmpCode = null;
	String mEmpName = null;
	String mMobileNo = null;
	/**
	 * Spinner labels; their order fixes the positions that onItemSelected turns into the numeric
	 * orderStatus.
	 */
	private static final String[] mOrderStatusAdapter = new String[]{"收货入库",
			"货物配载", "在途运输", "未提", "已提", "全部"};

	private ArrayAdapter<String> orderStatusAdapter;
	boolean btnScanFlg = true;
	boolean DEBUG = true;
	boolean FirstRead = false;
	/**
	 * Created in onCreate and released in onDestroy; mHandler plays a tone on it for each chunk of
	 * scanned data.
	 */
	ToneGenerator toneGenerator = null;

	// 时间控件定义
	private int mYear;
	private int mMonth;
	private int mDay;
	/**
	 * Numeric status sent with the query; stays 0 until the spinner reports a selection.
	 */
	private int orderStatus = 0;
	/**
	 * Flag read from the matched station row and forwarded with the query; stays "0" while no
	 * station has matched.
	 */
	private String mIsNeedMidway = "0";

	private SerialPort serialPort;
	private InputStream dataInput;
	private OutputStream dataOutput;
	/**
	 * Command file for scanner power; it is non-null only between registerPort and unRegisterPort.
	 */
	private FileWriter cmdOutput;

	/*
	 * 设置扫描头状态：开写入 '0'，关写入 '1'
	 */
	private void setScanGpioState(boolean on) {
		// Without an open command file the call does nothing; write errors are printed and not
		// rethrown.
		if (null != cmdOutput) {
			int value = (on == true ? 0x30 : 0x31);
			try {
				cmdOutput.write(value);
				cmdOutput.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Scan timeout: powers the scanner off at most once per scan cycle, guarded by
	 * mRestoreGpioStateHandled, which laserScan clears before posting this again.
	 */
	private final Runnable mRestoreGpioState = new Runnable() {

		@Override
		public void run() {
			if (!mRestoreGpioStateHandled) {
				mRestoreGpioStateHandled = true;
				setScanGpioState(false);
			}
		}
	};
	/**
	 * Volatile because SerialEventsListener reads it on the serial event thread while the UI
	 * thread writes it.
	 */
	private volatile boolean mRestoreGpioStateHandled = false;
	/**
	 * Serial data arrives off the UI thread, so it is posted here to append to the order number
	 * (the scan key clears it first) and play a short confirmation tone on the thread that owns
	 * the views.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String data = (String) msg.obj;
			orderNoEditText.append(data);
			toneGenerator.startTone(83, 100);
		}
	};

	/**
	 * Drains every byte now available in chunks of up to 512, joins them as UTF-8, then hands the
	 * text to mHandler. Nothing is posted after an IOException.
	 */
	private final class SerialEventsListener implements SerialPortEventListener {
		@Override
		public void serialEvent(SerialPortEvent evt) {
			if (evt.getEventType() == SerialPortEvent.DATA_AVAILABLE) {
				byte[] buffer = new byte[512];
				String data = "";
				// Local copy, so unRegisterPort nulling the field on the UI thread cannot make it
				// null partway through this read.
				InputStream in = dataInput;
				if (in == null) {
					return;
				}
				try {
					// Each read takes at most 512 bytes, so a 600-byte burst already buffered is
					// read as 512 then 88 and joined before posting.
					while (in.available() > 0) {
						int length = in.read(buffer);
						data += new String(buffer, 0, length, "UTF-8");
					}

				} catch (IOException e) {
					e.printStackTrace();
					return;
				}
				// Handed to the UI thread because the views and the tone are only touched there.
				Message msg = Message.obtain(mHandler, 1, data);
				msg.sendToTarget();
				// If the 3-second timeout has not fired yet, it is cancelled and scanner power is
				// cut now that data has arrived.
				if (!mRestoreGpioStateHandled) {
					mHandler.removeCallbacks(mRestoreGpioState);
					// close scaner power
					setScanGpioState(false);
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.order_hdr_edit_query);
		deptInfoAccess = new DeptInfoAccess(context);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// Volume 100 on the system stream; it exists before onResume registers the port, so any
		// message reaching mHandler finds it ready.
		toneGenerator = new ToneGenerator(AudioManager.STREAM_SYSTEM, 100);
		// initView must run before initListener, which attaches listeners to the views it looks
		// up.
		initView();
		initListener();
	}

	@Override
	protected void onDestroy() {
		// Queued scan messages and the pending timeout are dropped before release, so no queued
		// message calls startTone on a released generator.
		mHandler.removeCallbacksAndMessages(null);
		toneGenerator.release();
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start: reloads the login details used by backMainMenu, looks up the views
		// again and resets both date fields to today, replacing dates picked earlier.
		getUserInfo();
		initView();
		initDateTime();
	}

	/**
	 * 读取存储用户信息
	 */
	private void getUserInfo() {
		// A missing key yields null, which backMainMenu then passes on as a null extra.
		SharedPreferences userInfo = this.getSharedPreferences("UserLoginInfo",
				MODE_PRIVATE);
		mDeptId = userInfo.getString("DeptId", null);
		mEmpCode = userInfo.getString("EmpCode", null);
		mEmpName = userInfo.getString("EmpName", null);
		mDeptName = userInfo.getString("DeptName", null);
		mMobileNo = userInfo.getString("MobileNo", null);
	}

	/**
	 * 初始化组件
	 */
	private void initView() {
		titleImageView = (ImageView) findViewById(R.id.order_hdr_edit_query_titleImg);
		orderNoEditText = (EditText) findViewById(R.id.order_edit_query_orderNoEdit);
		discPlaceNameEditText = (AutoCompleteTextView) findViewById(R.id.order_edit_query_discDeptNameEdit);
		currentDeptNameEditText = (AutoCompleteTextView) findViewById(R.id.order_edit_query_currentDeptNameEdit);
		shipperEdtTxt = (EditText) findViewById(R.id.order_edit_query_shipperEdit);
		shipperMobileEdtTxt = (EditText) findViewById(R.id.order_edit_query_shipperMobileEdit);
		orderStatusSpn = (Spinner) findViewById(R.id.order_edit_query_orderStatusEdit);
		orderDateEdtTxt = (EditText) findViewById(R.id.order_edit_query_orderDateEdit);
		endDateEdtTxt = (EditText) findViewById(R.id.order_edit_query_endDateEdit);
		queryButton = (Button) findViewById(R.id.order_edit_query_queryBtn);
		backButton = (Button) findViewById(R.id.order_edit_query_backBtn);

		orderStatusAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, mOrderStatusAdapter);
		orderStatusAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		orderStatusSpn.setAdapter(orderStatusAdapter);

	}

	/**
	 * 添加监听
	 */
	private void initListener() {
		// 发运日期选择器监听
		orderDateEdtTxt.setOnClickListener(new EditText.OnClickListener() {
			// Typing is blocked in both date fields by initDateTime, so a tap that opens the date
			// dialog is the only way to change them.
			public void onClick(View v) {
				DialogUtil.showDateDialog(context, orderDateEdtTxt);
			}
		});

		endDateEdtTxt.setOnClickListener(new EditText.OnClickListener() {
			public void onClick(View v) {
				DialogUtil.showDateDialog(context, endDateEdtTxt);
			}
		});

		titleImageView.setOnClickListener(new ImageView.OnClickListener() {
			@Override
			public void onClick(View v) {
				hiddleKeyBoard();
			}
		});

		queryButton.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The list screen opens only if the date checks in timeDifference pass.
				startQueryOrder();
			}
		});

		backButton.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				backMainMenu();
			}
		});
		// 添加监听器
		orderStatusSpn
				.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0,
											   View arg1, int arg2, long arg3) {

						// Position to status code: 0 and 1 give 0, 2 gives 1, 3 gives 3, 4 gives 8
						// and 5 gives 10; for example, choosing the last item sends 10.
						if (orderStatusSpn.getSelectedItemPosition() == 0) {
							// 收货入库
							orderStatus = 0;
						} else if (orderStatusSpn.getSelectedItemPosition() == 1) {
							// 货物配载
							orderStatus = 0;
						} else if (orderStatusSpn.getSelectedItemPosition() == 2) {
							// 在途运输
							orderStatus = 1;
						} else if (orderStatusSpn.getSelectedItemPosition() == 3) {
							// 未提
							orderStatus = 3;
						} else if (orderStatusSpn.getSelectedItemPosition() == 4) {
							// 已提
							orderStatus = 8;
						} else if (orderStatusSpn.getSelectedItemPosition() == 5) {
							// 全部
							orderStatus = 10;
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});

		TextWatcher discPlaceNameWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

				// Lookups start at two characters, matching the suggestion threshold of 2 set in
				// GetDeptInfo.
				if (discPlaceNameEditText.getText().length() > 1) {
					GetDeptInfo(discPlaceNameEditText.getText().toString());
					// 获取发站是否需要中转的标志
					String deptName = discPlaceNameEditText.getText()
							.toString();
					if (deptName.length() >= 2) {
						// The flag lookup uses the text as typed, not upper-cased as in
						// GetDeptInfo; with several matching rows the last row's flag wins, and
						// with none the earlier flag is kept.
						Cursor deptCursor = deptInfoAccess.select(deptName);
						if (deptCursor != null && deptCursor.getCount() > 0) {
							while (deptCursor.moveToNext()) {
								mIsNeedMidway = deptCursor.getString(7);
							}
						}
						if (deptCursor != null) {
							deptCursor.close();
						}
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};
		discPlaceNameEditText.addTextChangedListener(discPlaceNameWatcher);

		TextWatcher currentDeptNameWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

				// Same two-character trigger, but this field only refreshes its suggestions and
				// sets no flag.
				if (currentDeptNameEditText.getText().length() > 1) {
					GetCurrentDeptInfo(currentDeptNameEditText.getText()
							.toString());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};
		currentDeptNameEditText.addTextChangedListener(currentDeptNameWatcher);
	}

	// 获得数据库相关数据表字段
	public void GetDeptInfo(String infoName) {
		infoName = infoName.toUpperCase();
		SQLiteDatabase db = deptInfoAccess.getReadableDatabase();
		Cursor cursor = deptInfoAccess.select(infoName);
		// With no matching rows the field keeps its previous adapter. Each row becomes one
		// suggestion of columns 3, 2 and 1 joined by '-', so column values "X", "Y" and "Z" in
		// that order give "X-Y-Z".
		if (cursor.getCount() > 0) {
			COUNTRIES = new String[cursor.getCount()];
			int i = 0;
			while (cursor.moveToNext()) {
				String strAccess = cursor.getString(3);
				String strName = cursor.getString(2);
				String strDeptCode = cursor.getString(1);
				COUNTRIES[i] = strAccess + '-' + strName + '-' + strDeptCode;
				i++;
			}
			ArrayAdapter<String> adapter = new PhonesAdapter<String>(this,
					R.layout.dept_item_list, COUNTRIES);
			discPlaceNameEditText.setAdapter(adapter);
			// Threshold 2 means the drop-down opens once two characters are in the field.
			discPlaceNameEditText.setThreshold(2);
		}
		cursor.close();
		db.close();

	}

	// 获得数据库相关数据表字段
	public void GetCurrentDeptInfo(String infoName) {
		// Same lookup and string format as GetDeptInfo, but the suggestions go to the
		// current-department field.
		infoName = infoName.toUpperCase();
		SQLiteDatabase db = deptInfoAccess.getReadableDatabase();
		Cursor cursor = deptInfoAccess.select(infoName);
		if (cursor.getCount() > 0) {
			COUNTRIES = new String[cursor.getCount()];
			int i = 0;
			while (cursor.moveToNext()) {
				String strAccess = cursor.getString(3);
				String strName = cursor.getString(2);
				String strDeptCode = cursor.getString(1);
				COUNTRIES[i] = strAccess + '-' + strName + '-' + strDeptCode;
				i++;
			}
			ArrayAdapter<String> adapter = new PhonesAdapter<String>(this,
					R.layout.dept_item_list, COUNTRIES);
			currentDeptNameEditText.setAdapter(adapter);
			currentDeptNameEditText.setThreshold(2);
		}
		cursor.close();
		db.close();

	}

	/**
	 * 开启查询发运单
	 */
	private void startQueryOrder() {
		// Every text field passes through editValue, so empty criteria are sent as "无" rather than
		// as an empty string.
		OrderSearchList mOrderSearchList = new OrderSearchList();
		mOrderSearchList.orderNo = editValue(orderNoEditText);
		mOrderSearchList.discDeptName = editValue(discPlaceNameEditText);
		mOrderSearchList.currentDeptName = editValue(currentDeptNameEditText);
		mOrderSearchList.shipper = editValue(shipperEdtTxt);
		mOrderSearchList.shipperMobile = editValue(shipperMobileEdtTxt);
		mOrderSearchList.orderStatus = orderStatus;
		mOrderSearchList.orderDate = editValue(orderDateEdtTxt);
		mOrderSearchList.endDate = editValue(endDateEdtTxt);

		// 获取发站是否需要中转的标志
		mOrderSearchList.isNeedMidway = mIsNeedMidway;
		// Nothing opens when a date check fails; timeDifference has already shown the reason in a
		// toast.
		if (timeDifference()) {
			Intent intent = new Intent(this, OrderHdrEditListActivity.class);
			Bundle bundle = new Bundle();
			// All criteria travel as one Serializable extra keyed by the OrderSearchList class
			// name.
			bundle.putSerializable(OrderSearchList.class.getName(),
					mOrderSearchList);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	/**
	 * 校验查询日期范围
	 */
	private Boolean timeDifference() {
		// 开始日期距今不能超过30天
		String str_beginTime = orderDateEdtTxt.getText().toString();

		// An empty start date skips this check. formatDate's trailing space is ignored by parse,
		// which stops after the pattern. Both dates fall at midnight, so whole days divide out: a
		// start 31 days back gives 31 and is refused, while 30 passes.
		if (!TextUtils.isEmpty(str_beginTime)) {
			String str_endTime = formatDate(new Date());
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			try {
				Date d_beginTime = df.parse(str_beginTime);
				Date d_endTime = df.parse(str_endTime);
				long distance = (d_endTime.getTime() - d_beginTime.getTime())
						/ (1000 * 60 * 60 * 24);
				if (distance > 30) {
					Toast.makeText(context, "只能查询30天内的运单",
							Toast.LENGTH_SHORT).show();
					return false;
				}

			} catch (Exception e) {

				// Any parse failure refuses the query and shows a date-format message.
				Toast.makeText(context, "日期格式错误", Toast.LENGTH_SHORT)
						.show();
				return false;
			}
		}

		// 查询起止录单时间间隔不能超过15天
		String str_beginTime1 = orderDateEdtTxt.getText().toString();
		String str_endTime1 = endDateEdtTxt.getText().toString();
		// This check needs both dates filled; a start and end 15 days apart pass, and 16 apart are
		// refused.
		if (!TextUtils.isEmpty(str_beginTime1)
				&& !TextUtils.isEmpty(str_endTime1)) {
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			try {
				Date d_beginTime = df.parse(str_beginTime1);
				Date d_endTime = df.parse(str_endTime1);
				long distance = (d_endTime.getTime() - d_beginTime.getTime())
						/ (1000 * 60 * 60 * 24);
				if (distance > 15) {
					Toast.makeText(context, "查询时间间隔不能超过15天",
							Toast.LENGTH_SHORT).show();
					return false;
				}

			} catch (Exception e) {

				Toast.makeText(context, "日期格式错误", Toast.LENGTH_SHORT)
						.show();
				return false;
			}
		}
		return true;

	}

	private void backMainMenu() {
		// Carries the login details from getUserInfo back to the main menu; unlike the back-key
		// path in onKeyDown, this screen is not finished.
		Intent intent = new Intent(this, MainMenuActivity.class);
		intent.putExtra("EmpCode", mEmpCode);
		intent.putExtra("EmpName", mEmpName);
		intent.putExtra("DeptId", mDeptId);
		intent.putExtra("DeptName", mDeptName);
		intent.putExtra("MobileNo", mMobileNo);

		intent.putExtra("mActivity", "VoyageSignFJKActivity");
		this.startActivity(intent);
	}

	/**
	 * 收起键盘
	 */
	private void hiddleKeyBoard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// With no focused view there is no window token to hide the keyboard from, so nothing
		// happens.
		if (getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
	}

	// 捕捉扫描键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 扫描输入
		Log.d("gyz1", "keyCode=" + keyCode);
		// These two key codes clear the order number and start a scan, and the event still falls
		// through to the default handling below.
		if (keyCode == 212 || keyCode == 211) {
			orderNoEditText.setText("");
			laserScan();
		}
		// 物理返回键实现
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back opens the main menu with this screen's name in "mActivity", then finishes this
			// screen and consumes the key.
			Intent intent = new Intent(this, MainMenuActivity.class);
			intent.putExtra("mActivity", "OrderHdrEditQueryActivity");
			startActivity(intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void laserScan() {
		// Power is switched off, held off for 10 ms on the UI thread and switched on again, so
		// each key press starts a new power cycle.
		setScanGpioState(false);
		try {
			Thread.sleep(10);
		} catch (Exception e) {
			e.printStackTrace();
		}
		setScanGpioState(true);
		mHandler.removeCallbacks(mRestoreGpioState);
		// The old timeout is cancelled and the flag cleared before rearming, so the new timeout is
		// able to act.
		mRestoreGpioStateHandled = false;
		// If no data arrives within 3000 ms, mRestoreGpioState powers the scanner off.
		mHandler.postDelayed(mRestoreGpioState, 3000);
	}

	private void registerPort() {
		try {
			// Fields are set one after another, so if a later step throws, those already opened
			// stay set and unRegisterPort closes them; each failure type gets its own toast.
			serialPort = new RXTXPort("/dev/ttyMSM0");
			dataInput = serialPort.getInputStream();
			dataOutput = serialPort.getOutputStream();
			cmdOutput = new FileWriter("/dev/scan");
			serialPort.addEventListener(new SerialEventsListener());
			serialPort.notifyOnDataAvailable(true);
			// 9600 baud, 8 data bits, 1 stop bit, no parity and no flow control.
			serialPort.setSerialPortParams(9600, SerialPort.DATABITS_8,
					SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
			serialPort.setFlowControlMode(SerialPort.FLOWCONTROL_NONE);
		} catch (IOException e) {
			String message = "I/O Exception " + e.getMessage();
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		} catch (PortInUseException e) {
			Toast.makeText(context, "扫描端口被占用", Toast.LENGTH_SHORT).show();
		} catch (UnsupportedCommOperationException e) {
			Toast.makeText(context, "扫描端口参数不支持", Toast.LENGTH_SHORT).show();
		} catch (TooManyListenersException e) {
			Toast.makeText(context, "扫描端口监听注册失败", Toast.LENGTH_SHORT).show();
		}
	}

	private void unRegisterPort() {
		if (null != dataInput) {
			try {
				dataInput.close();
			} catch (IOException e) {

			}
			dataInput = null;
		}
		if (null != dataOutput) {
			try {
				dataOutput.close();
			} catch (IOException e) {

			}
			dataOutput = null;
		}
		if (null != cmdOutput) {
			// The pending timeout is cancelled and run at once while cmdOutput is still open,
			// because setScanGpioState writes nothing once it is null; if the timeout already ran,
			// the flag makes this a no-op.
			mHandler.removeCallbacks(mRestoreGpioState);
			mRestoreGpioState.run();
			try {
				cmdOutput.close();
			} catch (IOException e) {
			}
			cmdOutput = null;
		}
		if (null != serialPort) {
			serialPort.removeEventListener();
			serialPort.close();
		}
		serialPort = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with unRegisterPort in onPause, so the port and command file are held only while
		// this screen is in front.
		registerPort();
	}

	@Override
	protected void onPause() {
		super.onPause();
		unRegisterPort();
	}

	private String editValue(EditText editText) {
		String value = editText.getText().toString();
		// An empty field yields "无", while " 1" comes back unchanged, because only zero length
		// counts as empty.
		String result = TextUtils.isEmpty(value) ? "无" : value;
		return result;
	}

	/**
	 * 显示时间
	 *
	 * @param date
	 * @return
	 */
	private String formatDate(Date date) {
		// The pattern ends with a space; timeDifference parses the result with the pattern that
		// lacks it.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd ");
		return dateFormat.format(date);
	}

	/**
	 * 初始化日期
	 */
	private void initDateTime() {
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);

		updateDisplay(orderDateEdtTxt);
		updateDisplay(endDateEdtTxt);

		// TYPE_NULL keeps the soft keyboard away from these fields.
		orderDateEdtTxt.setInputType(InputType.TYPE_NULL);
		endDateEdtTxt.setInputType(InputType.TYPE_NULL);
	}

	private void updateDisplay(EditText mEdt) {
		// Calendar months count from 0, so the month is raised by 1, and both parts are padded to
		// two digits: month 2 and day 5 give "-03-05" after the year.
		mEdt.setText(new StringBuilder()
				// Month is 0 based so add 1
				.append(mYear).append("-")
				.append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1))
				.append("-")
				.append((mDay < 10) ? "0" + mDay : mDay));

	}

}
