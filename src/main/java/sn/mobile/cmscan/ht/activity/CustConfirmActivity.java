/*
 * Lets a user look up a waybill number on the server, review the returned pre-order on a form,
 * confirm it, and then print its labels and its waybill on two Bluetooth printers. Each server
 * call runs on a worker thread that stores its result in an activity field and posts a state
 * message to a main-looper Handler, which then updates the UI. The steps must come in order: a
 * search sets mPreOrderId, which the confirmation posts, and a successful confirmation starts
 * ProgressThread, whose handler fills the print fields and only then calls bluetoothPrintLable.
 * Label printing runs first and then hands off to bluetoothPrintOrder for the waybill, after which
 * the form is cleared and the screen finishes.
 */
package sn.mobile.cmscan.ht.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Scanner;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import sn.mobile.cmscan.ht.entity.ErrorList;
import sn.mobile.cmscan.ht.entity.FilterOrderHdr;
import sn.mobile.cmscan.ht.entity.OrderHdrWeb;
import sn.mobile.cmscan.ht.entity.OrderLblPrint;
import sn.mobile.cmscan.ht.entity.PrintInfo;
import sn.mobile.cmscan.ht.entity.YuwinOrderHdr;
import sn.mobile.cmscan.ht.method.OrderHdrHttpRequest;
import sn.mobile.cmscan.ht.print.PrintOrder;
import sn.mobile.cmscan.ht.print.PrintOrderMessige;
import sn.mobile.cmscan.ht.util.Adapter_Activity;
import sn.mobile.cmscan.ht.util.CommonUtil;
import sn.mobile.cmscan.ht.util.DialogUtil;
import sn.mobile.cmscan.ht.util.PrintSharedPreferenceUtil;

import zpSDK.zpSDK.zpSDK_2;

/**
 * Screen state falls into three groups: form views found in initView, session values reloaded from
 * preferences in onStart, and label and waybill print fields that the print handler fills just
 * before printing.
 */
public class CustConfirmActivity extends Adapter_Activity {

	// ----------------------Customer Confirm-------------------
	private EditText VoyageConfirm_No_EditText;
	/**
	 * Form fields filled by setOrderContent from a search result and emptied by
	 * clearAllContentText; the order number input is the only field that neither of them touches.
	 */
	private EditText VoyageConfirm_Name_EditText;
	private EditText VoyageConfirm_Pack_EditText;
	private EditText VoyageConfirm_count_EditText;
	private EditText VoyageConfirm_Freight_EditText;
	private EditText VoyageConfirm_SHFreight_EditText;
	/**
	 * Declared-value input; the watcher added in initListenter writes 0.3% of it, rounded up, into
	 * VoyageConfirm_BJFreight_EditText each time its text changes.
	 */
	private EditText Item_BJFreigit_Edit;
	private EditText Item_BJFRatio_Edit;
	private EditText VoyageConfirm_BJFreight_EditText;
	private EditText VoyageConfirm_AmountCod_EditText;
	private Button Voyage_Serach_Button;
	private Button Voyage_Confirm_Button;
	/**
	 * Written by OrderSerachThread on the worker thread and read by mOrderSerachHandler on the
	 * main thread once the FINISH message arrives.
	 */
	OrderHdrWeb mOrderHdrWeb = null;
	ProgressDialog progressDialog = null;
	ToneGenerator toneGenerator = null;
	Scanner scanner = null;

	// ----------------------------------------手持打印机相关------------------------------------------//
	private static BluetoothAdapter mBluetoothAdapter;
	/**
	 * Adapter reference used for the waybill printer connection, kept apart from
	 * mBluetoothAdapter, which the label printer uses; both are static, so every instance of this
	 * screen shares them.
	 */
	private static BluetoothAdapter mBluetoothAdapterYD;
	/**
	 * Waybill printer address (YD) and label printer address (BQ), reloaded from the saved print
	 * settings on every onStart.
	 */
	private String YDMACString = null;
	private String BQMACString = null;

	// ----------------------------------------手持打印机相关------------------------------------------//
	int lableCount;
	/**
	 * Label fields set by the print handler from OrderLblPrint and passed one by one to
	 * printLable; dlvrDeptNo keeps only the last two characters of the full number held in
	 * dlvrCount.
	 */
	String dlvrDeptNo;
	String orderNo;
	String itemName;
	String billDeptName;
	String discDeptName;
	String isFordeliery;
	String destDeptName;
	/**
	 * 1-based index of the label being printed, drawn on the label as its sequence number and
	 * reset to empty after each page.
	 */
	String rowCount;
	String dlvrCount;
	int saveIndex = 0;
	/**
	 * Set to false when a search fails and back to true when the user dismisses an error dialog.
	 */
	private boolean mIsCanScan = true;

	/**
	 * Order numbers are drawn as Code 128 barcodes on each label.
	 */
	private final zpSDK_2.BARCODE_TYPE barCodeType = zpSDK_2.BARCODE_TYPE.BARCODE_CODE128;
	/**
	 * State codes that travel either in a Bundle under "state" (search and print handlers) or in
	 * Message.what (confirmation handler).
	 */
	private static final int STATE_FINISH = 1;
	private static final int STATE_ERROR = -1;
	static boolean bProgressDlg;
	/**
	 * Server base address from the "URLType" preference, passed to every request this screen
	 * makes; it stays null if the preference was never saved.
	 */
	private String mURL = null;
	String mDeptName = null;
	String mEmpCode = null;
	String mDeptId = null;
	String mEmpName = null;
	String mDefaultItemName = null;
	String mDefaultItemPkg = null;
	/**
	 * Pre-order id from the last successful search and sent as preOrderId on confirmation; it
	 * keeps its earlier value, null at first, until a search returns an order.
	 */
	String mPreOrderId = null;
	/**
	 * Order number read from the input field by ProgressThread and used for both print-data
	 * lookups.
	 */
	private String mOrderNo = null;
	private String mOrderId = null;
	private String PrintCompanyName = "示例公司联合运输单";
	private String printWaybillType = " - 托运单";
	/**
	 * Waybill print fields copied from YuwinOrderHdr by the print handler before
	 * bluetoothPrintLable runs.
	 */
	private String printAmountCod;
	private String printDiscDeptName;
	private String printAmountYj;
	private String printAmountTransfer;
	private String printStrOrderRemarkText;
	private String printAmountShf;
	private String printAmountBxf;
	private String printAmountBzf;
	private String printDestDeptName;
	private String printCreateDeptName;
	private String printOrderNoString;
	private String printItemName;
	private String printItemPkg;
	private String printItemQty;
	private String printItemDesc;
	private String printTotalFreight;
	/**
	 * Sum of freight, delivery, packing, transfer and the Yj amount, each parsed as an integer in
	 * the print handler.
	 */
	private int printTotalFreightHJ;
	private String printTotalTypeString;
	private String printShipper;
	private String printShipperMobile;
	private String printConsignee;
	private String printConsigneeMobile;
	private String printContractNo;
	private String printItemHD;
	private String printItemHDType;

	PrintOrderMessige printOrderMessige = new PrintOrderMessige();
	/**
	 * Both print-data results are written by ProgressThread and read by the print handler on the
	 * main thread after the FINISH message.
	 */
	private OrderLblPrint mOrderLblPrint = null;
	YuwinOrderHdr mYuwinOrderHdr = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Keeps the soft keyboard hidden when the screen opens.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.voyage_confirm);
		// initView must run before initListenter, because the listeners are attached to buttons
		// that initView looks up.
		this.initView();
		this.initListenter();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Views and listeners are set up once in onCreate; preferences are reloaded on every
		// onStart. Printer addresses and the server URL changed on another screen therefore take
		// effect when this screen comes back to the front.
		getUserInfo();
	}

	// 获取用户登录信息
	private void getUserInfo() {
		// Any key missing from the "UserLoginInfo" preferences leaves its field null; EmpCode and
		// DeptName are sent later with the confirmation request.
		SharedPreferences UserInfosp = getSharedPreferences("UserLoginInfo",
				Context.MODE_PRIVATE);
		mDeptId = UserInfosp.getString("DeptId", null);
		mEmpCode = UserInfosp.getString("EmpCode", null);
		mEmpName = UserInfosp.getString("EmpName", null);
		mDeptName = UserInfosp.getString("DeptName", null);
		mDefaultItemName = UserInfosp.getString("DefaultItemName", null);
		mDefaultItemPkg = UserInfosp.getString("DefaultItemPkg", null);

		// 打印机地址取系统帮助中保存的设置
		PrintInfo printInfo = PrintSharedPreferenceUtil.getPrintAddr(this);
		// The order address goes to the waybill printer and the label address to the label
		// printer.
		YDMACString = printInfo.printBlueOrderAddr;
		BQMACString = printInfo.printBlueLabelAddr;

		SharedPreferences URLsetting = getSharedPreferences("URLType",
				Context.MODE_PRIVATE);
		mURL = URLsetting.getString("URLType", null);
	}

	/**
	 * 初始化窗体的控件
	 */

	protected void initView() {
		/** Customer Confirm */
		VoyageConfirm_No_EditText = (EditText) this
				.findViewById(R.id.Confirm_No_EditText);
		VoyageConfirm_Name_EditText = (EditText) this
				.findViewById(R.id.Voyage_Name_EditText);
		VoyageConfirm_Pack_EditText = (EditText) this
				.findViewById(R.id.Voyage_Pack_EditText);
		VoyageConfirm_count_EditText = (EditText) this
				.findViewById(R.id.Confirm_count_EditText);
		VoyageConfirm_Freight_EditText = (EditText) this
				.findViewById(R.id.Confirm_Freight_EditText);
		VoyageConfirm_SHFreight_EditText = (EditText) this
				.findViewById(R.id.Voyage_SHFreight_EditText);
		// Declared value, its ratio, and the computed result; only the value field has a listener,
		// and the ratio field is looked up here.
		Item_BJFreigit_Edit = (EditText) this
				.findViewById(R.id.Voyage_ItemBXF_EditTextTxt);
		Item_BJFRatio_Edit = (EditText) this
				.findViewById(R.id.Voyage_ItemFRatio_EditTextTxt);
		VoyageConfirm_BJFreight_EditText = (EditText) this
				.findViewById(R.id.Voyage_ItemBXFResult_EditTextTxt);
		VoyageConfirm_AmountCod_EditText = (EditText) this
				.findViewById(R.id.Voyage_amountCode_EditText);
		Voyage_Serach_Button = (Button) this
				.findViewById(R.id.Voyage_Serach_Button);
		Voyage_Confirm_Button = (Button) this
				.findViewById(R.id.Voyage_Confirm_Button);

	}

	/**
	 * 初始化CustomConfirm窗体的事件监听器
	 */
	protected void initListenter() {
		// An empty order number shows an error; otherwise a progress dialog opens, and
		// mOrderSerachHandler closes it when the search thread reports back.
		Voyage_Serach_Button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View V) {
				String str = VoyageConfirm_No_EditText.getText().toString();
				if (str == null || str.equals("")) {
					ShowErrorDialog("运单号为空！");
				} else {
					DialogUtil.createDialog("系统提示", "查询中", CustConfirmActivity.this);
					OrderSerachThread thred = new OrderSerachThread(
							mOrderSerachHandler);
					thred.start();

				}
			}
		});

		// No input check here: the confirmation posts whatever mPreOrderId the last successful
		// search left, and OrderInsHandler closes the progress dialog.
		Voyage_Confirm_Button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View V) {
				DialogUtil.createDialog("系统提示", "保存中", CustConfirmActivity.this);
				OrderInsThread thred = new OrderInsThread(OrderInsHandler);
				thred.start();

			}
		});

		// 设置文本改变监听事件
		TextWatcher textWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Recomputes the result on every edit of the declared value; an empty field leaves
				// the previous result in place, which is why clearAllContentText also empties the
				// result field itself.
				String itembxf = Item_BJFreigit_Edit.getText().toString();
				if (itembxf.length() > 0 && itembxf != "0") {
					int bjf = Integer.parseInt(itembxf);
					// 0.3% rounded up to a whole amount: 1000 gives 3, 1234 gives 3.702 and so 4,
					// 1500 gives 4.5 and so 5.
					String bjfreight = String
							.valueOf((long) Math.ceil(bjf * 0.003));
					VoyageConfirm_BJFreight_EditText.setText(String
							.valueOf(bjfreight));
				}
			}
		};
		Item_BJFreigit_Edit.addTextChangedListener(textWatcher);
	}

	// ----------------------------------------ERP相关程序------------------------------------------//

	// 查询接口
	private OrderHdrWeb SerachHoderNoWeb(String OrderId) {
		// Requests "OrderHdrWebSerach/<id>" from the server at mURL and maps the returned JSON
		// array to an order.
		OrderHdrWeb qOrderHdr = null;
		JSONArray jArr = null;
		OrderHdrHttpRequest mOrderHdrHttpRequest = new OrderHdrHttpRequest();

		String action = "OrderHdrWebSerach/" + OrderId;

		try {
			jArr = mOrderHdrHttpRequest.getOrderHdrWebRequest(mURL, action);
			// A null array shows a toast and returns null; setOrderContent then reports that
			// nothing was found.
			if (jArr == null) {
				Toast.makeText(this, "未查询到定单！", Toast.LENGTH_SHORT).show();
				return null;
			}
			// When the array holds several objects each one is parsed and the last one wins; an
			// empty array leaves the result null.
			for (int i = 0; i < jArr.length(); i++) {
				JSONObject json = jArr.getJSONObject(i);
				qOrderHdr = new Gson().fromJson(json.toString(),
						OrderHdrWeb.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return qOrderHdr;
	}

	/**
	 * 提交订单审核
	 */
	private ErrorList ConfirmOrderHdrWeb() {
		// Posts the stored pre-order id to "PreWebToOrder" and returns the server's answer
		// converted by CommonUtil.getErrorList, or null if anything throws.
		OrderHdrHttpRequest mOrderHdrHttpRequest = new OrderHdrHttpRequest();
		ErrorList mErrorList = null;
		try {
			String preOrderId = mPreOrderId;
			String userCode = mEmpCode;
			// userName is filled with the department name, not the employee name.
			String userName = mDeptName;

			// Version, address, machine name and both coordinates are always sent as empty
			// strings.
			String currentVersion = "";
			String ipAddress = "";
			String machineName = "";
			String xLong = "";
			String yLati = "";

			// Produces one flat object, for example
			// {"preOrderId":"P1","userCode":"E01","userName":"Dept",...,"yLati":""}.
			JSONStringer submitJSON = new JSONStringer().object()
					.key("preOrderId").value(preOrderId).key("userCode")
					.value(userCode).key("userName").value(userName)
					.key("currentVersion").value(currentVersion)
					.key("ipAddress").value(ipAddress).key("machineName")
					.value(machineName).key("xLong").value(xLong)
					.key("yLati").value(yLati).endObject();

			String action = "PreWebToOrder";
			String postData = submitJSON.toString();
			JSONArray OrderHdrSubmitRequestString = mOrderHdrHttpRequest
					.confirmOrderRequest(mURL, action, postData);
			mErrorList = CommonUtil.getErrorList(OrderHdrSubmitRequestString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mErrorList;
	}

	/**
	 * 定单查询
	 */
	private class OrderSerachThread extends Thread {
		private final Handler Serachandler;

		public OrderSerachThread(Handler handler) {
			this.Serachandler = handler;
		}

		/**
		 * Runs the search off the main thread and stores the result in mOrderHdrWeb before
		 * posting, so the handler finds it in place when the message arrives.
		 */
		public void run() {
			try {
				// Uses the order number currently typed in the input, not the value checked when
				// the button was pressed.
				mOrderHdrWeb = SerachHoderNoWeb(VoyageConfirm_No_EditText.getText().toString());
				Message tmpMessage = Serachandler.obtainMessage();
				Bundle tmpData = new Bundle();
				tmpData.putInt("state", STATE_FINISH);
				tmpMessage.setData(tmpData);
				Serachandler.sendMessage(tmpMessage);
			} catch (Exception ex) {
				Message tmpMessage = Serachandler.obtainMessage();
				Bundle tmpData = new Bundle();
				tmpData.putInt("state", STATE_ERROR);
				tmpMessage.setData(tmpData);
				Serachandler.sendMessage(tmpMessage);
			}

			// This message is sent after the try block as well, so every run ends with a FINISH
			// message; a successful run therefore has the form filled twice with the same order.
			Message tmpMessage = Serachandler.obtainMessage();
			Bundle tmpData = new Bundle();
			tmpData.putInt("state", STATE_FINISH);
			tmpMessage.setData(tmpData);
			Serachandler.sendMessage(tmpMessage);
		}

	}

	/**
	 * Bound to the main looper, so the dialog and form updates below run on the UI thread.
	 */
	private final Handler mOrderSerachHandler = new Handler(
			Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			int state = data.getInt("state");
			switch (state) {
			// Closes the progress dialog and blocks scanning until the error dialog is dismissed.
			case STATE_ERROR:
				DialogUtil.cancelDialog();
				mIsCanScan = false;
				ShowErrorDialog("签收失败:" + msg.obj.toString());
				break;
			case STATE_FINISH:
				// setOrderContent handles a null result itself by showing a "not found" toast.
				setOrderContent(mOrderHdrWeb);
				DialogUtil.cancelDialog();
				break;
			}
		}
	};

	/**
	 * 订单审核线程
	 */
	private class OrderInsThread extends Thread {
		private final Handler handler;

		public OrderInsThread(Handler mhandler) {
			this.handler = mhandler;
		}

		/**
		 * Turns the confirmation result into a message where Message.what carries the state and
		 * obj carries either the ErrorList or its error text.
		 */
		public void run() {
			try {
				ErrorList mErrorList = ConfirmOrderHdrWeb();
				// Success needs a non-null ErrorList whose ErrorInfo is null or empty; any other
				// text counts as a failure.
				if (mErrorList != null && TextUtils.isEmpty(mErrorList.ErrorInfo)) {
					Message msg = Message.obtain();
					msg.what = STATE_FINISH;
					msg.obj = mErrorList;
					handler.sendMessage(msg);
				} else {
					Message msg = Message.obtain();
					msg.what = STATE_ERROR;
					// When ConfirmOrderHdrWeb returned null, reading ErrorInfo throws, and the
					// catch below then sends the fixed network-error text instead.
					msg.obj = mErrorList.ErrorInfo;
					handler.sendMessage(msg);
				}
			} catch (Exception ex) {
				// Any exception is reported as a network error with a fixed message.
				Message tmpMessage = handler.obtainMessage();
				tmpMessage.what = STATE_ERROR;
				tmpMessage.obj = "网络异常";
				handler.sendMessage(tmpMessage);
			}

		}
	}

	/**
	 * 订单审核Handler
	 */
	private final Handler OrderInsHandler = new Handler(Looper.getMainLooper()) {
		// Unlike the search and print handlers, this one reads the state from Message.what and the
		// detail from Message.obj.
		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			switch (msg.what) {
			case STATE_ERROR:
				DialogUtil.cancelDialog();
				// The server's error text, or the network-error text, is appended to the failure
				// prefix.
				ShowErrorDialog("订单审核失败" + msg.obj.toString());
				break;
			case STATE_FINISH: {
				Toast.makeText(CustConfirmActivity.this, "审核成功！",
						Toast.LENGTH_LONG).show();
				// 审核成功后打印标签和运单; the screen closes once the print handler has run
				new ProgressThread(handler).start();
				// Clearing right after starting ProgressThread works because clearAllContentText
				// leaves the order number input untouched, and that input is where the thread
				// reads the number from.
				clearAllContentText();
				DialogUtil.cancelDialog();
			}
				break;
			}
		}
	};

	/**
	 * 设置查询到的订单内容
	 */
	private void setOrderContent(OrderHdrWeb order) {
		// With no order found, both the fields and mPreOrderId keep their earlier values.
		if (order == null) {
			Toast.makeText(this, "未查询到定单！", Toast.LENGTH_SHORT).show();
			return;
		}
		VoyageConfirm_count_EditText.setText(order.TotalQty);
		VoyageConfirm_Pack_EditText.setText(order.ItemPkg);
		VoyageConfirm_Name_EditText.setText(order.ItemDesc);
		VoyageConfirm_Freight_EditText.setText(order.AmountFreight);
		VoyageConfirm_SHFreight_EditText.setText(order.AmountShf);
		// Setting the declared value fires the watcher, which fills in the computed result field.
		Item_BJFreigit_Edit.setText(order.AmountBxf);
		VoyageConfirm_AmountCod_EditText.setText(order.AmountCod);
		// Stored so that a later confirmation posts this order's id.
		mPreOrderId = order.preOrderId;
	}

	/**
	 * 清空文本框属性
	 */
	public void clearAllContentText() {
		// Empties every amount and item field but not the order number input, which ProgressThread
		// still needs after a confirmation.
		VoyageConfirm_count_EditText.setText("");
		VoyageConfirm_Pack_EditText.setText("");
		VoyageConfirm_Name_EditText.setText("");
		VoyageConfirm_Freight_EditText.setText("");
		VoyageConfirm_SHFreight_EditText.setText("");
		Item_BJFreigit_Edit.setText("");
		// Cleared here because the watcher does nothing for an empty declared value and would
		// leave the old result showing.
		VoyageConfirm_BJFreight_EditText.setText("");
		VoyageConfirm_AmountCod_EditText.setText("");
	}

	/**
	 * 提示错误信息
	 */
	private void ShowErrorDialog(String se) {
		// Confirming the dialog sets mIsCanScan back to true, ending the block set by a failed
		// search.
		new AlertDialog.Builder(this)
				.setTitle("错误提示")
				.setMessage(se)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								mIsCanScan = true;

							}
						}).create().show();
	}

	/* 菜单项或物理按键单击事件 */
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Enter, menu and page-down only write a log line; every key still goes on to the default
		// handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_ENTER:
		case KeyEvent.KEYCODE_MENU:
		case KeyEvent.KEYCODE_PAGE_DOWN:
			Log.i("ScannerApp", "scanner.start()");
			break;

		default:
			break;
		}

		return super.onKeyUp(keyCode, event);
	}

	/*
	 * 监听按键事件
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens MainMenuActivity with an "mActivity" extra naming this screen, then finishes
		// this one; other keys get the default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Intent intent = new Intent(CustConfirmActivity.this,
					MainMenuActivity.class);
			intent.putExtra("mActivity", "CustConfirmActivity");
			startActivity(intent);
			this.finish();
			return true; // 返回true表示消耗了事件，拦截此事件向后传播
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	// ----------------------------------------ERP相关程序_END--------------------------------------//

	// ----------------------------------------手持打印机相关------------------------------------------//
	private OrderLblPrint getOrderPrintInfo(String OrderNo) {
		// Requests "GetLblPrintInfo/<no>" and, as with the search, keeps the last object of the
		// returned array or null.
		OrderLblPrint qLabelInfo = null;
		JSONArray jArr = null;
		OrderHdrHttpRequest mLabelInfoHttpRequest = new OrderHdrHttpRequest();

		String action = "GetLblPrintInfo/" + OrderNo;

		try {
			jArr = mLabelInfoHttpRequest
					.getOrderLblPrintRequest(mURL, action);
			if (jArr == null) {
				Toast.makeText(this, "未查询到任何运单！", Toast.LENGTH_SHORT).show();
				return null;
			}
			for (int i = 0; i < jArr.length(); i++) {
				JSONObject json = jArr.getJSONObject(i);
				qLabelInfo = new Gson().fromJson(json.toString(),
						OrderLblPrint.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return qLabelInfo;
	}

	private YuwinOrderHdr getYuwinOrderHdr(String OrderNo) {
		// Requests "GetOrderDataYuwin/<no>" with the same last-object-wins mapping; the result
		// supplies the waybill print fields.
		YuwinOrderHdr qLabelInfo = null;
		JSONArray jArr = null;
		OrderHdrHttpRequest mLabelInfoHttpRequest = new OrderHdrHttpRequest();

		String action = "GetOrderDataYuwin/" + OrderNo;

		try {
			jArr = mLabelInfoHttpRequest
					.getYuwinOrderHdrRequest(mURL, action);
			if (jArr == null) {
				Toast.makeText(this, "未查询到任何运单！", Toast.LENGTH_SHORT).show();
				return null;
			}
			for (int i = 0; i < jArr.length(); i++) {
				JSONObject json = jArr.getJSONObject(i);
				qLabelInfo = new Gson().fromJson(json.toString(),
						YuwinOrderHdr.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return qLabelInfo;
	}

	/**
	 * 标签打印
	 */

	private void bluetoothPrintLable() {
		// Connects to the label printer, prints every label, then prints the waybill; any early
		// return below also skips the waybill.
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();// 取得默认蓝牙适配器
		if (mBluetoothAdapter == null) {
			Toast.makeText(this, "没有找到蓝牙适配器", Toast.LENGTH_LONG).show();
			return;
		}
		// Asks the system to turn Bluetooth on, but goes on at once without waiting for the user's
		// answer.
		if (!mBluetoothAdapter.isEnabled()) {
			Intent enableBtIntent = new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableBtIntent, 2);
		}
		Set<BluetoothDevice> pairedDevices = mBluetoothAdapter
				.getBondedDevices();
		// With no paired devices the method returns without a message.
		if (pairedDevices.size() <= 0) {
			return;
		}
		if (BQMACString.isEmpty() || BQMACString.equals(null)) {
			ShowErrorDialog("未能获取标签打印机MAC地址,请在系统帮助中设置标签打印机!");
			DialogUtil.cancelDialog();
			return;
		}

		// OpenPrinter shows its own toast on failure, so a failed connection produces two
		// messages.
		if (OpenPrinter(BQMACString) == false) {
			Toast.makeText(this, "蓝牙打印机连接异常,请检查蓝牙是否已打开配对!",
					Toast.LENGTH_LONG).show();
			DialogUtil.cancelDialog();
			return;
		}

		// Prints labels numbered 1 to lableCount; a count of zero or less prints none but still
		// goes on to the waybill.
		for (int i = 1; i <= lableCount; i++) {
			rowCount = i + "";
			printLable(dlvrDeptNo, orderNo, itemName, billDeptName,
					discDeptName, isFordeliery, destDeptName, rowCount);
			rowCount = "";
		}

		// The waybill is printed before the label connection below is closed; bluetoothPrintOrder
		// opens and closes its own connection.
		bluetoothPrintOrder();

		// 关闭连接，释放资源
		zpSDK_2.zp_close();

	}

	private void printLable(String dlvrDeptNo, String orderNo,
			String itemName, String billDeptName, String discDeptName,
			String isFordeliery, String destDeptName, String rowCount) {

		// Each call builds, prints and frees one 70 by 50 page.
		if (zpSDK_2.zp_page_create(70.0, 50.0) == false) {
			Toast.makeText(this, "创建打印页面失败", Toast.LENGTH_LONG).show();
			return;
		}
		zpSDK_2.TextPosWinStyle = false;

		// 清空打印页面
		zpSDK_2.zp_page_clear();
		// 绘制文本
		double startX = 2;
		double startY = 6;
		double xFontSize = 4;
		String style = "微软雅黑";
		// Billing department followed by an arrow in the top-left corner.
		zpSDK_2.zp_draw_text_ex(startX, startY, billDeptName + "-->", style,
				xFontSize, 0, false, true, false); // 设置文本信息

		// 按到站名称长度选择位置与字号
		int length = discDeptName.length();

		// Font size and position come from the length of discDeptName alone, although the drawn
		// text also has dlvrDeptNo in front: 2 characters use size 13 at (23,10), 6 use 6.5 at
		// (21,6), and 1 or 7 or more fall back to size 5 at (20,5).
		startX = 23;
		xFontSize = 8;
		startY = xFontSize + 2;
		switch (length) {
		case 2:
			xFontSize = 13;
			startY = 10;
			break;
		case 3:
			xFontSize = 11;
			startY = 9;
			break;
		case 4:
			xFontSize = 9;
			startX = 22;
			startY = 8;
			break;
		case 5:
			xFontSize = 7;
			startX = 23;
			startY = 7;
			break;
		case 6:
			xFontSize = 6.5;
			startX = 21;
			startY = 6;
			break;
		default:
			xFontSize = 5;
			startX = 20;
			startY = 5;
			break;
		}
		zpSDK_2.zp_draw_text_ex(startX, startY, dlvrDeptNo + discDeptName,
				"微软雅黑", xFontSize, 0, false, true, false); // 设置文本信息

		// 绘制文本
		startX = 2;
		xFontSize = 14;
		style = "微软雅黑";
		// Item name in large type across the middle of the label.
		zpSDK_2.zp_draw_text_ex(startX, 23, itemName, style, xFontSize, 0,
				false, true, false); // 设置文本信息

		// 绘制文本
		startX = 63;
		xFontSize = 4;
		style = "微软雅黑";
		// Shows "送" when the order has a delivery fee, or nothing.
		zpSDK_2.zp_draw_text_ex(startX, 35, isFordeliery, style, xFontSize, 0,
				false, true, false); // 设置文本信息

		// 绘制文本
		startX = 61;
		xFontSize = 5;
		// Destination is drawn downward one character at a time from (61,14), 5 units apart.
		int startYstep = 5;
		// 绘制文本
		ConvertVerticalText(destDeptName, (int) startX, 14, startYstep, "微软雅黑",
				xFontSize, 0, false, true, false);

		// 打印一维条码
		startX = 3;
		startY = 26;
		// Barcode of the order number at (3,26), 9 high, with a width factor of 4 and no rotation.
		double barHeight = 9;
		int nRotate = 0;
		int xMulti = 4;
		zpSDK_2.zp_draw_barcode(startX, startY, orderNo, barCodeType,
				barHeight, xMulti, nRotate);

		// 绘制文本
		zpSDK_2.zp_draw_text_ex(10, 40, orderNo, "黑体", 5, 0, false, true,
				false); // 设置文本信息

		// 绘制文本
		zpSDK_2.zp_draw_text_ex(50, 40, GetNewNowPrintDate(), "黑体", 3, 0, false,
				true, false); // 设置文本信息

		// 绘制文本
		zpSDK_2.zp_draw_text_ex(54, 35, rowCount, "黑体", 8, 0, false, true,
				false); // 设置文本信息

		// 判断打印机是否工作正常
		if (zpSDK_2.zp_printer_check_error() == true) {
			// When the printer reports an error, the page is not printed and the SDK's error text
			// is shown instead.
			Toast.makeText(this, zpSDK_2.ErrorMessage, Toast.LENGTH_LONG)
					.show();
		} else {
			// 打印页面
			if (zpSDK_2.zp_page_print(false) == false) {
				// The page is freed and the paper advanced to the next label even when printing
				// the page fails.
				Toast.makeText(this, zpSDK_2.ErrorMessage, Toast.LENGTH_LONG)
						.show();
			}

			// 释放打印页面
			zpSDK_2.zp_page_free();

			// 走纸
			zpSDK_2.zp_goto_mark_label(100);
		}

		// 判断打印机是否工作正常
		if (zpSDK_2.zp_printer_check_error() == true) {
			// A second check reports errors raised by printing the page or by the paper feed.
			Toast.makeText(this, zpSDK_2.ErrorMessage, Toast.LENGTH_LONG)
					.show();
		}

	}

	// 打开打印机
	public boolean OpenPrinter(String MACAddress) {

		if (MACAddress == "" || MACAddress == null) {
			Toast.makeText(this, "没有选择打印机", Toast.LENGTH_LONG).show();
			return false;
		}

		// Returns true only when a default adapter exists, the device is obtained and zp_open
		// succeeds; each failure shows a toast and returns false. A string that is not a valid
		// Bluetooth address makes getRemoteDevice throw.
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBluetoothAdapter == null) {
			Toast.makeText(this, "读取蓝牙设备错误", Toast.LENGTH_LONG).show();
			return false;
		}

		BluetoothDevice device = mBluetoothAdapter
				.getRemoteDevice(MACAddress);
		if (device == null) {
			Toast.makeText(this, "读取蓝牙设备错误", Toast.LENGTH_LONG).show();
			return false;
		}

		if (zpSDK_2.zp_open(mBluetoothAdapter, device) == false) {
			Toast.makeText(this, zpSDK_2.ErrorMessage, Toast.LENGTH_LONG)
					.show();
			return false;
		}

		return true;

	}

	/**
	 * 运单打印
	 */

	private void bluetoothPrintOrder() {
		// Same sequence as the label flow, but with the waybill printer address and
		// OrderHdrOpenPrinter.
		mBluetoothAdapterYD = BluetoothAdapter.getDefaultAdapter(); // 取得默认蓝牙适配器
		if (mBluetoothAdapterYD == null) {
			Toast.makeText(this, "没有找到蓝牙适配器", Toast.LENGTH_LONG).show();
			return;
		}
		if (!mBluetoothAdapterYD.isEnabled()) {
			Intent enableBtIntent = new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableBtIntent, 2);
		}
		Set<BluetoothDevice> pairedDevices = mBluetoothAdapterYD
				.getBondedDevices();
		if (pairedDevices.size() <= 0) {
			return;
		}

		// An empty waybill printer address shows an error pointing the user to the printer
		// settings.
		if (YDMACString.isEmpty() || YDMACString.equals(null)) {
			ShowErrorDialog("未能获取运单打印机MAC地址,请在系统帮助中设置运单打印机!");
			DialogUtil.cancelDialog();
			return;
		}

		if (OrderHdrOpenPrinter(YDMACString) == false) {
			Toast.makeText(this, "蓝牙打印机连接异常,请检查蓝牙是否已打开配对!",
					Toast.LENGTH_LONG).show();
			DialogUtil.cancelDialog();
			return;
		}

		printOrder();

		// 关闭连接，释放资源
		zpSDK_2.zp_close();
	}

	private void printOrder() {
		// Passes the order number from YuwinOrderHdr, flagged for printing, to PrintOrder together
		// with this activity.
		FilterOrderHdr hdr = new FilterOrderHdr();
		hdr.isPrintOrder = true;
		hdr.orderNo = printOrderNoString;
		new PrintOrder(this, hdr);
	}

	// 打开打印机
	public boolean OrderHdrOpenPrinter(String MACAddress) {

		if (MACAddress == "" || MACAddress == null) {
			Toast.makeText(this, "没有选择打印机", Toast.LENGTH_LONG).show();
			return false;
		}

		// Same checks as OpenPrinter, but the adapter is stored in mBluetoothAdapterYD.
		mBluetoothAdapterYD = BluetoothAdapter.getDefaultAdapter();
		if (mBluetoothAdapterYD == null) {
			Toast.makeText(this, "读取蓝牙设备错误", Toast.LENGTH_LONG).show();
			return false;
		}

		BluetoothDevice device = mBluetoothAdapterYD
				.getRemoteDevice(MACAddress);
		if (device == null) {
			Toast.makeText(this, "读取蓝牙设备错误", Toast.LENGTH_LONG).show();
			return false;
		}

		if (zpSDK_2.zp_open(mBluetoothAdapterYD, device) == false) {
			Toast.makeText(this, zpSDK_2.ErrorMessage, Toast.LENGTH_LONG)
					.show();
			return false;
		}

		return true;
	}

	// 逐字竖排打印文字
	private void ConvertVerticalText(String text, int x, int startY,
			int nStep, String strFontName, double xFontSize,
			int fontRotation, boolean fontBold, boolean fontItalics,
			boolean fontUnderline) {
		// Draws one character at a time at a fixed x, moving down nStep each time: "转上海" from y 14
		// with step 5 lands at 14, 19 and 24. An empty string draws nothing.
		int pos = 0; // 记录位置
		String stext;
		int length = text.length();
		for (int i = 0; i < length; i++) {
			stext = text.substring(pos, pos + 1);
			pos = pos + 1;
			zpSDK_2.zp_draw_text_ex(x, startY, stext, strFontName, xFontSize,
					fontRotation, fontBold, fontItalics, fontUnderline); // 设置文本信息
			startY = startY + nStep;
		}
	}

	// 取得当前时间
	public String GetNewNowPrintDate() {
		// Two-digit year, month and day separated by slashes, using a new formatter on each call.
		final SimpleDateFormat sdf = new SimpleDateFormat("yy/MM/dd");
		final Date now = new Date();
		return sdf.format(now);
	}

	/**
	 * Fetches the label data and the waybill data on a worker thread after a confirmation
	 * succeeds, then reports to the print handler.
	 */
	private class ProgressThread extends Thread {
		private final Handler handler;

		public ProgressThread(Handler mhandler) {
			this.handler = mhandler;
		}

		public void run() {
			try {
				// Reads the input that the confirmation handler leaves filled in.
				mOrderNo = VoyageConfirm_No_EditText.getText().toString();
				mOrderLblPrint = getOrderPrintInfo(mOrderNo);
				// Both lookups return null rather than throw when the server sends nothing or
				// parsing fails.
				mYuwinOrderHdr = getYuwinOrderHdr(mOrderNo);
			} catch (Exception ex) {
				// An exception sends ERROR here and then FINISH below as well.
				final Message tmpMessage = handler.obtainMessage();
				final Bundle tmpData = new Bundle();
				tmpData.putInt("state", STATE_ERROR);
				tmpMessage.setData(tmpData);
				handler.sendMessage(tmpMessage);
			}

			// FINISH is always sent; the handler itself checks both results for null.
			final Message tmpMessage = handler.obtainMessage();
			final Bundle tmpData = new Bundle();
			tmpData.putInt("state", STATE_FINISH);
			tmpMessage.setData(tmpData);
			handler.sendMessage(tmpMessage);
		}
	}

	/**
	 * Handles the result of ProgressThread: it copies the fetched data into the label and waybill
	 * fields, totals the charges, prints, and then closes the screen.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {

		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			int state = data.getInt("state");
			switch (state) {
			case STATE_ERROR:
				DialogUtil.cancelDialog();
				Toast.makeText(getApplicationContext(), "数据查询错误!",
						Toast.LENGTH_SHORT).show();
				break;
			case STATE_FINISH:
				int freight, shf, bzf, transfer, yj;

				DialogUtil.cancelDialog();
				// This branch reads both mOrderLblPrint and mYuwinOrderHdr. Either lookup returns
				// null when the server sends nothing or the request fails.
				if (mOrderLblPrint == null || mYuwinOrderHdr == null) {
					Toast.makeText(getApplicationContext(), "数据查询错误!",
							Toast.LENGTH_SHORT).show();
					finish();
					break;
				}
				// LabelPrintNo sets how many labels bluetoothPrintLable prints.
				lableCount = mOrderLblPrint.LabelPrintNo;
				dlvrCount = mOrderLblPrint.DlvrDeptNo;
				// Keeps the last two characters of the delivery department number, so "0123" gives
				// "23"; the number must be at least two characters long.
				dlvrDeptNo = mOrderLblPrint.DlvrDeptNo.substring(
						dlvrCount.length() - 2, dlvrCount.length());
				orderNo = mOrderLblPrint.OrderNo;
				itemName = mOrderLblPrint.ItemName;
				billDeptName = mOrderLblPrint.BillDeptName;
				discDeptName = mOrderLblPrint.DiscDeptName;
				// The label shows "送" whenever its delivery amount is above zero.
				isFordeliery = mOrderLblPrint.AmountShf > 0 ? "送" : "";
				// An empty destination stays empty; any other destination gets the "转" prefix, for
				// example "转上海".
				destDeptName = mOrderLblPrint.DestDeptName.equals("") ? ""
						: "转" + mOrderLblPrint.DestDeptName;
				rowCount = "";

				// ----------------------------------------运单打印相关------------------------------------------//
				printOrderNoString = mYuwinOrderHdr.OrderNo;
				printCreateDeptName = mOrderLblPrint.BillDeptName;
				printItemName = mYuwinOrderHdr.ItemName;

				if (!mYuwinOrderHdr.ItemList.equals("")) {
					// ItemList holds entries separated by "!", and each entry's fields are
					// separated by "^". Only the second field of the first entry is used, so
					// "x^y^z!p^q" sets printItemPkg to "y". A first entry with no "^" gives an
					// empty package. An empty ItemList leaves printItemPkg at its earlier value.
					String[] mOrderHdrString_Distribution = mYuwinOrderHdr.ItemList
							.split("\\!");
					for (int j = 0, i = mOrderHdrString_Distribution.length; j < i; j++) {
						if (j == 0) {
							String mOrderHdrString = mOrderHdrString_Distribution[j]
									.trim();
							String[] mProdProdInOutDetail_Separate = mOrderHdrString
									.split("\\^");

							printItemPkg = mProdProdInOutDetail_Separate.length > 1 ? mProdProdInOutDetail_Separate[1] : "";
						}
					}
				}

				printItemQty = mYuwinOrderHdr.TotalQty;
				printItemDesc = mYuwinOrderHdr.ItemName;
				printTotalFreight = mYuwinOrderHdr.AmountFreight;

				// Payment codes 1, 2 and 3 map to their payment texts; any other code leaves
				// printTotalTypeString at its earlier value, null at first.
				if (mYuwinOrderHdr.AmountFreightPt == 1) {
					printTotalTypeString = "提付";
				} else if (mYuwinOrderHdr.AmountFreightPt == 2) {
					printTotalTypeString = "现付";
				} else if (mYuwinOrderHdr.AmountFreightPt == 3) {
					printTotalTypeString = "月结";
				}

				printShipper = mYuwinOrderHdr.Shipper;
				printShipperMobile = mYuwinOrderHdr.ShipperMobile;
				printConsignee = mYuwinOrderHdr.Consignee;
				printConsigneeMobile = mYuwinOrderHdr.ConsigneeMobile;
				printContractNo = mYuwinOrderHdr.ContractNo;
				printAmountCod = mYuwinOrderHdr.AmountCod;
				printDiscDeptName = mYuwinOrderHdr.DiscDeptName;
				printAmountTransfer = mYuwinOrderHdr.AmountTransfer;
				printAmountYj = mYuwinOrderHdr.AmountYj;
				printStrOrderRemarkText = mYuwinOrderHdr.OrderRemark;

				printAmountShf = mYuwinOrderHdr.AmountShf;
				printAmountBxf = mYuwinOrderHdr.AmountBxf;
				printAmountBzf = mYuwinOrderHdr.AmountBzf;
				printDestDeptName = mYuwinOrderHdr.DestDeptName;

				// A positive HdMode marks a receipt as required and picks its type, with any code
				// above 3 shown as "其他方式"; zero or below means no receipt and an empty type.
				if (mYuwinOrderHdr.HdMode > 0) {
					printItemHD = "是";
					if (mYuwinOrderHdr.HdMode == 1) {
						printItemHDType = "签字+盖章";
					} else if (mYuwinOrderHdr.HdMode == 2) {
						printItemHDType = "签字+签身份证";
					} else if (mYuwinOrderHdr.HdMode == 3) {
						printItemHDType = "签字+盖章+签身份证";
					} else {
						printItemHDType = "其他方式";
					}
				} else {
					printItemHD = "否";
					printItemHDType = "";
				}

				System.out.println("printTotalFreight-----------"
						+ printTotalFreight);

				// Each amount counts as 0 when null or empty and must otherwise be a whole number,
				// since Integer.parseInt rejects text such as "12.5".
				if (printTotalFreight == null
						|| printTotalFreight.equals("")) {
					freight = 0;
				} else {
					freight = Integer.parseInt(printTotalFreight);
				}
				System.out.println("printAmountShf-----------"
						+ printAmountShf);
				if (printAmountShf == null || printAmountShf.equals("")) {
					shf = 0;
				} else {
					shf = Integer.parseInt(printAmountShf);
				}
				System.out.println("printAmountBzf-----------"
						+ printAmountBzf);
				if (printAmountBzf == null || printAmountBzf.equals("")) {
					bzf = 0;
				} else {
					bzf = Integer.parseInt(printAmountBzf);
				}
				System.out.println("printAmountTransfer-----------"
						+ printAmountTransfer);
				if (printAmountTransfer == null
						|| printAmountTransfer.equals("")) {
					transfer = 0;
				} else {
					transfer = Integer.parseInt(printAmountTransfer);
				}
				if (printAmountYj == null || printAmountYj.equals("")) {
					yj = 0;
				} else {
					yj = Integer.parseInt(printAmountYj);
				}

				// For example, freight 100, delivery 20, packing 5, transfer 0 and Yj 10 give 135;
				// the collect-on-delivery amount is not part of the sum.
				printTotalFreightHJ = freight + shf + bzf + transfer + yj;

				// Printing starts only after every print field and the total have been set. The
				// form is cleared and the screen closed once printing returns.
				bluetoothPrintLable();
				// Clears the form again after printing, then finishes the screen.
				clearAllContentText();
				finish();

				break;
			}
		}
	};

}
