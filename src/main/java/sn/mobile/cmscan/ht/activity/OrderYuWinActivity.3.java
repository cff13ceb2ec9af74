package sn.mobile.cmscan.ht.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import sn.mobile.cmscan.ht.R;
import sn.mobile.cmscan.ht.entity.PreOrder;
import sn.mobile.cmscan.ht.presenter.OrderYuWinPresenter;
import sn.mobile.cmscan.ht.sqlite.DeptInfoAccess;
import sn.mobile.cmscan.ht.sqlite.ShipperInfoDB;
import sn.mobile.cmscan.ht.util.Adapter_Activity;
import sn.mobile.cmscan.ht.util.DialogUtil;

/**
 * Waybill entry screen. The OperatorType extra picks the mode: 1 loads an existing order by
 * number, 2 loads a pre-order by id, and any other value starts a blank entry.
 */
public class OrderYuWinActivity extends Adapter_Activity {

	private static final String[] mAmountYongJinTypeAdapter = { "欠返", "现返" };

	Context context = OrderYuWinActivity.this;

	BroadcastReceiver mFinishReceiver;
	String mDeptName = null, mEmpCode = null, mDeptId = null, mEmpName = null,
			mDeptType = null, mDeptMode = null, mDefaultItemName = null,
			mDefaultItemPkg = null;

	String mPrefixItemName1, mPrefixItemName2;
	private String mOrderId;
	String mOrderNo;

	int mOperatorType;
	private String mManagePic;
	private String mManagePicMobile;
	private String mURL;

	ImageView imageView;
	// 本地存储的数据
	private DeptInfoAccess deptInfoAccess;
	private ShipperInfoDB shipperInfoDB;

	private EditText orderNoText;
	private AutoCompleteTextView discDeptText;
	private EditText finalDeptNameTxt;
	private EditText midwayDeptNameTxt;
	private EditText itemPrefixText, itemMidText, itemLastText;
	private CheckBox ismoreShipperChk;
	private CheckBox orderPrintChk; // 立即打印
	private CheckBox orderNoChk, orderPrint; // 编号开单checkBox
	private EditText contractNoText;
	private EditText amountCodText;
	private EditText shipperIdCardTxt;
	private EditText shipperText;
	private EditText shipperMobileText;
	private EditText consigneeText;
	private EditText consigneeMobileText;
	private EditText consigneeAddressText;
	private EditText amountTFTxt;
	private EditText amountXFTxt;
	private EditText amountYJTxt;
	private EditText amountKFTxt;
	private EditText amountHDFTxt;
	private EditText amountBxfTxt;
	private EditText amountBxfRateTxt;
	private EditText amountBzfTxt;
	private EditText amountShfTxt;
	private Spinner amountBzfSpinner;
	private Spinner mWithinRangeSpn;
	private CheckBox isForDeliveryCheBoX;
	private EditText amountTransferText;
	private EditText itemDescText;
	private EditText itemPkgZText;
	private EditText itemPkgDText;
	private EditText itemPkgTText;
	private EditText itemPkgQTText;
	private EditText amountAlloc1Txt;
	private EditText amountAlloc2Txt;
	// 返单处理
	private CheckBox isForHdChk;
	// 返单方式
	private Spinner HdModeSpin;
	private ArrayAdapter<String> amountHDtypeAdapter;
	private CheckBox IsSpecialChk;
	private CheckBox IsRapidChk, IsTransOutChk;
	private EditText amountHJFreightEdit;
	private EditText amountYongjinText;
	private Spinner itemDescSpinner;
	private EditText amountOts2Text;
	private Spinner amountYongjinSpn;
	private ArrayAdapter<String> amountYongJinTypeAdapter;
	private EditText ItemKGText;
	private EditText ItemFreight;
	private EditText ItemCBM;
	private int mBillIsForBidden;
	private OrderYuWinPresenter mPresenter;
	private String mBankAccount;
	private int mYongJinStatus;
	private String blueLabelAddr, blueOrderAddr;
	private String mPreOrderId;
	private String standfrigent;// 标准运费
	private int isStandShow;
	
	// 异步加载运单信息
	private class ProgressThread extends Thread {
		private final Handler handler;
		public ProgressThread(Handler handler) {
			this.handler = handler;
		}
		public void run() {
			try {
				mYuwinOrderHdr = getYuwinOrderHdr(mOrderNo);
				Message m = handler.obtainMessage();
				Bundle b = new Bundle();
				b.putInt("state", 1);
				m.setData(b);
				handler.sendMessage(m);
			} catch (Exception e) {
				Message m = handler.obtainMessage();
				Bundle b = new Bundle();
				b.putInt("state", -1);
				m.setData(b);
				handler.sendMessage(m);
			}
		}
	}
	/**
	 * 异步获取预订单信息
	 *
	 */
	private class PreOrderThread extends Thread {
		private Handler handler;
		public PreOrderThread(Handler handler) {
			this.handler = handler;
		}
		public void run() {
			super.run();
			try {
				PreOrder preOrder = getPreOrderInfo();
				if (preOrder == null) {
					Message msg = handler.obtainMessage();
					msg.what = -1;
					msg.obj = "订单信息不存在";
					handler.sendMessage(msg);
				} else {
					Message msg = handler.obtainMessage();
					msg.what = 1;
					msg.obj = preOrder;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				Message msg = handler.obtainMessage();
				msg.what = -1;
				msg.obj = "网络错误,连接失败,请重试";
				handler.sendMessage(msg);
			}
		}
	}
	
	private Handler preOrderHandler;

	private final Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.order_yuwin_input);
		shipperInfoDB = new ShipperInfoDB(context);
		// Relaxes the thread policy, so work done on the main thread is not rejected by StrictMode
		// on these API levels.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		// 禁用软键盘
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		deptInfoAccess = new DeptInfoAccess(context);
		getUserInfo();
		initView();
		mPresenter = new OrderYuWinPresenter(this);
		mPresenter.getPrintConfig();
	
		initListener();
		// The starting Intent must carry extras. If OperatorType is absent it reads as 0, which
		// takes the blank-entry branch.
		Bundle bundle = this.getIntent().getExtras();
		mOperatorType = bundle.getInt("OperatorType");
		// An existing order keeps its number fixed, and printing is ticked by default.
		if (mOperatorType == 1) {
			standfrigent = "3";
			mOrderNo = bundle.getString("OrderNo");
			mOrderId = bundle.getString("OrderId");
			orderNoText.setEnabled(false);
			orderNoChk.setEnabled(false);
			orderPrintChk.setChecked(true);
			orderPrint.setChecked(true);
			DialogUtil.createDialog("系统提示", "数据加载中...", OrderYuWinActivity.this);
			new ProgressThread(handler).start();		
		}else if (mOperatorType == 2) {
			mPreOrderId = bundle.getString("PreOrderId");
			DialogUtil.createDialog("系统提示", "数据加载中...", OrderYuWinActivity.this);
			new PreOrderThread(preOrderHandler).start();
		} else {
			amountAllocText();
		}
		// This runs while a load thread may still be working, so it must not depend on the loaded
		// order or pre-order.
		initContent();
		// Listens for the "YouFinish" broadcast. It is unregistered in onDestroy, so every created
		// instance registers once and unregisters once.
		IntentFilter inFilter = new IntentFilter("YouFinish");
		registerReceiver(mFinishReceiver, inFilter);
	}

	protected void onStart() {
		super.onStart();
	}

	/**
	 * In mode 1, every pause saves the operator type and opens the order edit list. Any pause
	 * triggers this, not only leaving the screen.
	 */
	protected void onPause() {
		super.onPause();
		if (mOperatorType == 1) {
			Intent intent = new Intent(OrderYuWinActivity.this,
					OrderHdrEditListActivity.class);
			SharedPreferences preferences = getSharedPreferences(
					"OrderYuWinActivity", 0);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("Operator", mOperatorType);
			editor.commit();
			startActivity(intent);
		}
	}

	protected void onResume() {
		super.onResume();
	}

	protected void onStop() {
		super.onStop();
	}

	protected void onDestroy() {
		unregisterReceiver(mFinishReceiver);
		super.onDestroy();
	}

	/**
	 * 从启动的Intent中获取寄件人基础信息
	 */
	private void autoGetShipperInfo() {
		Intent intent = getIntent();
		shipperIdCardTxt.setText(intent.getStringExtra("putIdCard"));
		shipperText.setText(intent.getStringExtra("putName"));
		shipperMobileText.setText(intent.getStringExtra("putMobile"));
	}

	/**
	 * 获取当前用户和打印机信息
	 *
	 */
	private void getUserInfo() {
		SharedPreferences sp = getSharedPreferences("UserLoginInfo", 0);
		mDeptId = sp.getString("DeptId", null);
		mEmpCode = sp.getString("EmpCode", null);
		mEmpName = sp.getString("EmpName", null);
		mDeptName = sp.getString("DeptName", null);
		mDeptType = sp.getString("DeptType", null);
		mDeptMode = sp.getString("DeptMode", null);
		mPrefixItemName1 = sp.getString("PrefixItemName1", null);
		mPrefixItemName2 = sp.getString("PrefixItemName2", null);
		mDefaultItemName = sp.getString("DefaultItemName", null);
		mDefaultItemPkg = sp.getString("DefaultItemPkg", null);
		mDefaultItemPkg = sp.getString("DefaultItemPkg", null);
		mYongJinStatus = sp.getInt("YongJinStatus", 0);
		mBillIsForBidden = sp.getInt("BillIsForBidden", 0);
		mBankAccount = sp.getString("BankAccount", null);
		mManagePic = sp.getString("ManagePic", null);
		mManagePicMobile = sp.getString("ManagePicMobile", null);
		isStandShow = sp.getInt("IsStandShow", 0);
		// Printer addresses default to an empty string rather than null.
		SharedPreferences spAddrInfo = context.getSharedPreferences("AddrInfoType", 0);
		blueOrderAddr = spAddrInfo.getString("OrderMacAddr", "");
		blueLabelAddr = spAddrInfo.getString("LabelMacAddr", "");
		SharedPreferences sp2 = getSharedPreferences("URLType", 0);
		mURL = sp2.getString("URLType", null);
	}

	// 控件初始化
	public void initView() {

		saveBtn = (Button) findViewById(R.id.YW_Edit_saveBtn);
		orderNoChk = (CheckBox) findViewById(R.id.YW_Edit_OrderNoChk);
		orderPrint = (CheckBox) findViewById(R.id.YW_Edit_OrderPrint);
		orderPrintNo = (EditText) findViewById(R.id.YW_Edit_OrderPrintNO);
		orderPrintNo.setEnabled(false);
		orderPrintChk = (CheckBox) findViewById(R.id.YW_Edit_orderPrintYD);
		IsSpecialChk = (CheckBox) findViewById(R.id.YW_Edit_IsSpecialChk);
		IsRapidChk = (CheckBox) findViewById(R.id.YW_Edit_IsRapidChk);
		IsTransOutChk = (CheckBox) findViewById(R.id.YW_Edit_IsTransOutChk);
		imageView = (ImageView) findViewById(R.id.logo_top);
		orderNoText = (EditText) findViewById(R.id.YW_Edit_OrderNoTxt);
		preOrderIdTxt = (EditText) findViewById(R.id.orderYuwinInput_preOrderId);
		discDeptText = (AutoCompleteTextView) findViewById(R.id.YW_Edit_discDeptNameTxt);
		finalDeptNameTxt = (EditText) findViewById(R.id.YW_Edit_finalDeptNameTxt);
		midwayDeptNameTxt = (EditText) findViewById(R.id.YW_Edit_midwayDeptNameTxt);
		itemPrefixText = (EditText) findViewById(R.id.YW_Edit_itemPrefixTxt);
		itemPrefixText.setEnabled(false);
		itemMidText = (EditText) findViewById(R.id.YW_Edit_itemMidTxt);
		itemMidText.setEnabled(false);
		itemLastText = (EditText) findViewById(R.id.YW_Edit_itemLastTxt);
		itemLastText.setEnabled(false);
		contractNoText = (EditText) findViewById(R.id.YW_Edit_contractNoTxt);
		amountCodText = (EditText) findViewById(R.id.YW_Edit_amountCodTxt);
		shipperIdCardTxt = (EditText) findViewById(R.id.YW_Edit_shipperIdCardTxt);
		shipperText = (EditText) findViewById(R.id.YW_Edit_shipperTxt);
		shipperMobileText = (EditText) findViewById(R.id.YW_Edit_shipperMobileTxt);
		shipperInfoBtn = (Button) findViewById(R.id.YW_Btn_ShipperInfoBtn);
		consigneeText = (EditText) findViewById(R.id.YW_Edit_consigneeTxt);
		consigneeMobileText = (EditText) findViewById(R.id.YW_Edit_consigneeMobileTxt);
		consigneeAddressText = (EditText) findViewById(R.id.YW_Edit_consigneeAddressTxt);
		amountTFTxt = (EditText) findViewById(R.id.YW_Edit_amountTF_Txt);
		amountXFTxt = (EditText) findViewById(R.id.YW_Edit_amountXF_Txt);
		amountYJTxt = (EditText) findViewById(R.id.YW_Edit_amountYJ_Txt);
		amountKFTxt = (EditText) findViewById(R.id.YW_Edit_amountKF_Txt);
		amountHDFTxt = (EditText) findViewById(R.id.YW_Edit_amountHDF_Txt);
		standardFreightTxt = (EditText) findViewById(R.id.YW_Edit_StandardFreightTxt);
		// Only IsStandShow 0 shows the standard freight field; any other value hides it.
		standardFreightTxt.setVisibility(isStandShow == 0?View.VISIBLE : View.GONE);
		amountBxfTxt = (EditText) findViewById(R.id.YW_Edit_amountBxfTxt);
		amountBxfRateTxt = (EditText) findViewById(R.id.YW_Edit_amountBxfRateTxt);
		amountBzfTxt = (EditText) findViewById(R.id.YW_Edit_amountBzfTxt);
		amountBzfTxt.setEnabled(false);

		amountShfTxt = (EditText) findViewById(R.id.YW_Edit_amountShfTxt);
		isForDeliveryCheBoX = (CheckBox) findViewById(R.id.YW_Edit_isForDelivery);
		amountTransferText = (EditText) findViewById(R.id.YW_Edit_amountTransferTxt);
		itemDescText = (EditText) findViewById(R.id.YW_Edit_itemDisc1Txt);
		itemPkgZText = (EditText) findViewById(R.id.YW_Edit_Z_itemQty1Txt);
		itemPkgDText = (EditText) findViewById(R.id.YW_Edit_D_itemQty1Txt);
		itemPkgTText = (EditText) findViewById(R.id.YW_Edit_T_itemQty1Txt);
		itemPkgQTText = (EditText) findViewById(R.id.YW_Edit_QT_itemQty1Txt);
		orderRemarkText = (EditText) findViewById(R.id.YW_Edit_orderRemarkTxt);
		amountAlloc1Txt = (EditText) findViewById(R.id.YW_Edit_amountAlloc1Txt);
		amountAlloc2Txt = (EditText) findViewById(R.id.YW_Edit_amountAlloc2Txt);
		isForHdChk = (CheckBox) findViewById(R.id.YW_Edit_isForHdChk);
		HdModeSpin = (Spinner) findViewById(R.id.YW_Edit_HdModeSpn);
		moreOrderCodChk = (CheckBox) findViewById(R.id.YW_Edit_moreOrderCodChk);
		amountHJFreightEdit = (EditText) findViewById(R.id.YW_Edit_AmountFreightHJ);
		amountHJFreightEdit.setEnabled(false);
		amountYongjinText = (EditText) findViewById(R.id.YW_Edit_amountYongjinTxt);
		// Status 0 locks commission entry and 1 unlocks it. Any other value leaves the layout
		// default, and the department check at the end can still enable it.
		if (mYongJinStatus == 0) {
			amountYongjinText.setEnabled(false);
		} else if (mYongJinStatus == 1) {
			amountYongjinText.setEnabled(true);
		}
		yjTelTxt = (EditText) findViewById(R.id.YW_Edit_yjTelTxt);
		yjNameTxt = (EditText) findViewById(R.id.YW_Edit_yjNameTxt);
		yjCardIdTxt = (EditText) findViewById(R.id.YW_Edit_yjCardIdTxt);
		ismoreShipperChk = (CheckBox) findViewById(R.id.YW_Edit_moreShipperChk);
		itemDescSpinner = (Spinner) findViewById(R.id.ItemDescspinner);
		amountOts2Text = (EditText) findViewById(R.id.YW_Edit_amountOts2Txt);
		orderInputUser = ((EditText) findViewById(R.id.YW_Edit_orderUserNamekTxt));
		orderInputUser.setText(mEmpName);
		amountYongjinSpn = (Spinner) findViewById(R.id.YW_Edit_amountYongjinSpn);
		amountBzfSpinner = (Spinner) findViewById(R.id.YW_Edit_amountBzfSpn);
		// Selects the second entry of the layout's list, so that list needs at least two items.
		amountBzfSpinner.setSelection(1);
		
		ItemKGText = (EditText) findViewById(R.id.YW_Edit_itemKG);
		ItemCBM = (EditText) findViewById(R.id.YW_Edit_itemCBM);
		ItemFreight = (EditText) findViewById(R.id.YW_Edit_ReferenceFreight);
		ItemFreight.setEnabled(false);
        mWithinRangeSpn = (Spinner) findViewById(R.id.YW_Edit_withinRangeSpn);
        
		// Spinner positions 0 and 1 follow the order of mAmountYongJinTypeAdapter. Reordering that
		// array changes what a saved position means.
		amountYongJinTypeAdapter = new ArrayAdapter<>(this,
				android.R.layout.simple_spinner_item, mAmountYongJinTypeAdapter);
		amountYongJinTypeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		amountYongjinSpn.setAdapter(amountYongJinTypeAdapter);
		amountYongjinSpn.setVisibility(View.VISIBLE);

		amountHDtypeAdapter = new ArrayAdapter<>(this,
				android.R.layout.simple_spinner_item, mAmountHDtypeAdapter);
		amountHDtypeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		HdModeSpin.setAdapter(amountHDtypeAdapter);
		HdModeSpin.setVisibility(View.VISIBLE);
		
		itemPrefixText.setText(mPrefixItemName1);
		// Only the login preferences feed these checks, so mDeptName and mDeptType must be
		// non-null. mDeptMode is read only when the type matches. This block runs after the
		// YongJinStatus check, so these departments get the commission fields enabled even when
		// that status is 0.
		if (mDeptName.equals("鸿泰调度室") || mDeptType.equals("仓库")
				|| (mDeptType.equals("分公司") && mDeptMode.equals("2"))) {
			amountYongjinText.setEnabled(true);
			amountYongjinSpn.setEnabled(true);
			yjCardIdTxt.setEnabled(true);
			yjNameTxt.setEnabled(true);
			yjTelTxt.setEnabled(true);
		}
	}

}
