/*
 * Collects, checks and submits a waybill order from a single form, either as a new entry or as an
 * edit of an existing order. onCreate loads the user's saved settings, binds the widgets and wires
 * their listeners. When the OperatorType extra is 1, ProgressThread fetches the order in the
 * background and progressHandler fills the form through setOrderContent. One shared text watcher
 * keeps the derived fields (item name parts, insurance fee, total freight, payment type) in step
 * with what is typed. Saving runs checkData, then OrderInsThread calls OrderSaveHdr off the main
 * thread, and OrderInsHandler reports the result. Each background thread stores its result in a
 * field (mCustomer, mDeptInfo, mInputOrderHdr) before posting a message, and the matching
 * main-looper handler reads that field only after the message arrives.
 */
package sn.mobile.cmscan.ht.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import sn.mobile.cmscan.ht.entity.Customer;
import sn.mobile.cmscan.ht.entity.DeptInfo;
import sn.mobile.cmscan.ht.entity.ErrorList;
import sn.mobile.cmscan.ht.entity.InputOrderHdr;
import sn.mobile.cmscan.ht.entity.OrderHdr;
import sn.mobile.cmscan.ht.entity.OrderLabelPrint;
import sn.mobile.cmscan.ht.method.OrderHdrHttpRequest;
import sn.mobile.cmscan.ht.util.CommonUtil;
import sn.mobile.cmscan.ht.util.DialogUtil;
import sn.mobile.cmscan.ht.util.PhonesAdapter;
import sn.mobile.cmscan.ht.util.dbHelper;

/**
 * Keeps every form widget in a field so that the text watcher, checkData, OrderSaveHdr,
 * setOrderContent and clearAllContentText can read and write the same controls directly. All of
 * these except OrderSaveHdr run on the main thread.
 */
public class OrderEditInputActivity extends Activity{
	/**
	 * itemNameTxt and itemNameLast are filled by the text watcher rather than typed. The middle
	 * part comes from the order number and the last part from the summed item quantities, and
	 * OrderSaveHdr joins them with '-' to make ItemName.
	 */
	private EditText orderNoTxt,itemNameTxt,itemNameLast,destDeptTxt,shipperTxt,orderSalesTxt;
	private EditText contractNoTxt,amountCodTxt,shipperMobileTxt,consigneeTxt,consigneeMobileTxt;
	private EditText amountFreightTfTxt,amountFreightXfTxt,amountFreightHdfTxt,orderRemarkTxt,amountShfTxt;
	/**
	 * Each of the three item rows has a description, package, quantity, volume and weight field.
	 * Row 1 is always required by checkData, while rows 2 and 3 are checked only when their
	 * quantity is filled. OrderSaveHdr encodes the rows into ItemInfo, and setOrderContent fills
	 * them back from ItemList.
	 */
	private EditText itemDisc1Txt,itemPkg1Txt,itemQty1Txt,itemCBM1Txt,itemKGS1Txt;
	private EditText itemDisc2Txt,itemPkg2Txt,itemQty2Txt,itemCBM2Txt,itemKGS2Txt;
	private EditText itemDisc3Txt,itemPkg3Txt,itemQty3Txt,itemCBM3Txt,itemKGS3Txt;
	private EditText discDeptNameTxt;
 
	private Button saveBtn;

	/**
	 * Destination department entry. Its suggestions come from the local table through getDeptInfo,
	 * and leaving the field starts a server lookup through DeptNameThread.
	 */
	private AutoCompleteTextView discDeptTxt;
	
	private CheckBox orderNoCheck;
	/**
	 * When checked, clearAllContentText keeps the contract number, shipper and shipper mobile, so
	 * consecutive orders for the same customer need not retype them.
	 */
	private CheckBox moreOrderCodCheck;
	/**
	 * Sent as IsForDelivery, "1" when checked and "0" otherwise. setOrderContent restores it from
	 * the loaded order.
	 */
	private CheckBox isForShfCheck;
	/**
	 * Sent as IsForHd. setOrderContent ticks it whenever the loaded HdMode is above zero.
	 */
	private CheckBox isForHDCheck;
	
	private EditText amountBxfTxt;
	private EditText amountBxfRateTxt;
	private EditText amountBzfTxt;
	private EditText amountYjfTxt;
	private EditText amountZjTxt;
	private EditText editRemarkTxt;
	private CheckBox orderPrint;

	/**
	 * The selected position plus one is sent as AmountYjPt, and setOrderContent selects AmountYjPt
	 * minus one. Server code 1 therefore maps to the first entry.
	 */
	private Spinner amountYjfPt;
	/**
	 * The selected position plus one is sent as Default3, so the order of mHDModeSpnArray fixes
	 * which code each entry sends.
	 */
	private Spinner HDModeSpn;
	
	/**
	 * Labels for amountYjfPt. Their order matters because each index plus one is the code sent to
	 * the server.
	 */
	private static final String[] mAmountYjArray = {"\u6b20\u8fd4", "\u73b0\u8fd4"};	
	private ArrayAdapter<String> amountYjAdapter;

	/**
	 * Labels for HDModeSpn. Index plus one is the mode code sent, and setOrderContent maps a
	 * loaded HdMode back by subtracting one.
	 */
	private static final String[] mHDModeSpnArray = {"\u7b7e\u5b57+\u76d6\u7ae0",
			"\u7b7e\u5b57+\u7b7e\u8eab\u4efd\u8bc1", "\u7b7e\u5b57+\u76d6\u7ae0+\u7b7e\u8eab\u4efd\u8bc1",
			"\u5176\u4ed6\u65b9\u5f0f"};	
	private ArrayAdapter<String> HDModeSpnAdapter;
	
	/**
	 * Payment-type code set by the text watcher from which freight fields are non-zero, then sent
	 * unchanged as AmountFreightPt. It stays "" until the watcher has run at least once.
	 */
	private String amountFreightPt = "";

	private static final String[] mAmountFreightArray = {"\u63d0\u4ed8", "\u73b0\u4ed8", "\u56de\u5355\u4ed8"};

	private ArrayAdapter<String> amountFreightPtAdapter;

	/**
	 * Rebuilt on each getDeptInfo call that finds rows, holding "col3-col2-col1" strings from the
	 * local query as autocomplete entries.
	 */
	private String[] deptNameArray;

	/**
	 * Read from the UserLoginInfo preferences and null if not stored. The department name is sent
	 * as CreateDeptName and BillDeptName.
	 */
	private String mDeptName = "";
	/**
	 * Sent as both OrderInsUser and UserName.
	 */
	private String mEmpName = "";
	/**
	 * Sent as UserCode.
	 */
	private String mEmpCode = "";
	private String mOrderId = "";
	private String mDeptId = "";
	private String mDefaultItemName = "";
	private String mDefaultItemPkg = "";
	private String mDeptType = "";
	/**
	 * Base address passed to every OrderHdrHttpRequest call. It is read from the URLType
	 * preferences and is null if never stored.
	 */
	private String mURL = null;
	/**
	 * Written by DeptNameThread before it posts, and read by deptNameHandler once the message
	 * arrives.
	 */
	private DeptInfo mDeptInfo = null;
	/**
	 * Written by ContractNoThread before it posts, and read by contractHandler once the message
	 * arrives.
	 */
	private Customer mCustomer = null;
	OrderHdr mOrderHdr = null;
	/**
	 * Written by ProgressThread before it posts, and read by progressHandler to fill the form.
	 */
	InputOrderHdr mInputOrderHdr = null;
	/**
	 * Order number from the intent extras, used only by ProgressThread to fetch the order being
	 * edited.
	 */
	String mOrderNo = null;
	private final OrderLabelPrint mOrderLabelPrint = null;
	/**
	 * A value of 1 means edit: the order is loaded at start and saved through CmOrderHdrEdit. Any
	 * other value, including the default 0 when no extras are passed, saves through OrderHdrInPut.
	 */
	private int mOperatorType=0; 
	
	String brandId;
	String dlvrDeptNo;
	String orderNO;
	String printBTDiscDeptName;
	String printBillDeptName;
	String printDestDeptName;
	String printDiscDeptName;
	String printIsForDelivery;
	String printRowCount;
	String printitemName;

	// task finished
	private static final int STATE_FINISH = 1;
	// error
	private static final int STATE_ERROR = -1;
	/**
	 * Holds the decimal string of the summed quantities as the text watcher last computed it, for
	 * example "9" for 3, 4 and 2. It is "" until the watcher first runs.
	 */
	private String TotalQty ="";// total item count
	/**
	 * Local database helper that getDeptInfo queries for destination suggestions.
	 */
	private dbHelper db;
	int dlvrCount = 0;
	int lableCount = 0;
	int mTotalQtyCount = 0;
	/**
	 * Created in onCreate on the system stream at volume 100 and released in onDestroy.
	 */
	ToneGenerator toneGenerator = null;
	/**
	 * Closes this screen when a "YouFinish" broadcast arrives. It is registered at the end of
	 * onCreate and unregistered in onDestroy, so each registration has exactly one matching
	 * removal.
	 */
	BroadcastReceiver mFinishReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("YouFinish")) {
				finish();
			}
		}
	};
	
	/**
	 * Order matters here: preferences are read first so mURL is set, and views are bound before
	 * initListener attaches adapters and listeners to them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.order_edit_input);			
		// Created before the listeners because the text watcher calls getDeptInfo, which queries
		// this helper.
		db = new dbHelper(this);
	    
        getUserInfo();
        // initView must run before initListener. Otherwise every widget field is still null and
        // the listener setup throws a NullPointerException.
        initView();
        initListener();
        toneGenerator=new ToneGenerator(AudioManager.STREAM_SYSTEM,100);
        // parameters passed by the caller
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {	
			mOrderNo =bundle.getString("OrderNo");
			mOrderId = bundle.getString("OrderId");
			// getInt returns 0 when the key is absent, which selects the new-order save path.
			mOperatorType = bundle.getInt("OperatorType");
			// Edit mode: a progress dialog is shown while ProgressThread loads the order, and
			// progressHandler cancels that dialog on either outcome.
			if(mOperatorType == 1){
				DialogUtil.createDialog("\u6e29\u99a8\u63d0\u793a",
						"\u6570\u636e\u5904\u7406\u4e2d\uff0c\u8bf7\u7a0d\u540e...", this);
				new ProgressThread(progressHandler).start();
			}						
		}		
		IntentFilter intentFilter = new IntentFilter("YouFinish");
		registerReceiver(mFinishReceiver, intentFilter);
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(mFinishReceiver);
		if (toneGenerator != null) {
			toneGenerator.release();
		}
		super.onDestroy();
	}

/**
 * Binds the view fields.
 */	
	private void initView() {		 	   
		// Every widget used later is bound here. findViewById returns null for an id missing from
		// the layout, and the first later use of that field would then throw.
		orderNoTxt = (EditText) this.findViewById(R.id.yu_edit_orderNoTxt);
		discDeptTxt = (AutoCompleteTextView) this.findViewById(R.id.yu_edit_discDeptTxt);
		discDeptNameTxt = (EditText) this.findViewById(R.id.yu_edit_destDeptNameTxt);
		itemNameTxt = (EditText) this.findViewById(R.id.yu_edit_itemMidTxt);
		itemNameLast = (EditText) this.findViewById(R.id.yu_edit_itemLastTxt);
		destDeptTxt = (EditText) this.findViewById(R.id.yu_edit_transitStationTxt);
		contractNoTxt = (EditText) this.findViewById(R.id.yu_edit_contractNoTxt);
		amountCodTxt = (EditText) this.findViewById(R.id.yu_edit_amountCodTxt);
		moreOrderCodCheck = (CheckBox) this.findViewById(R.id.yu_edit_moreOrderCodChk);
		shipperTxt = (EditText) this.findViewById(R.id.yu_edit_shipperTxt);
		shipperMobileTxt = (EditText) this.findViewById(R.id.yu_edit_shipperMobileTxt);
		consigneeTxt = (EditText) this.findViewById(R.id.yu_edit_consigneeTxt);
		consigneeMobileTxt = (EditText) this.findViewById(R.id.yu_edit_consigneeMobileTxt);
		
		itemDisc1Txt = (EditText) this.findViewById(R.id.yu_edit_itemDisc1Txt);
		itemPkg1Txt = (EditText) this.findViewById(R.id.yu_edit_itemPkg1Txt);
		itemQty1Txt = (EditText) this.findViewById(R.id.yu_edit_itemQty1Txt);	
		itemCBM1Txt = (EditText) this.findViewById(R.id.yu_edit_itemCBM1Txt);
		itemKGS1Txt = (EditText) this.findViewById(R.id.yu_edit_itemKGS1Txt);
		
		itemDisc2Txt = (EditText) this.findViewById(R.id.yu_edit_itemDisc2Txt);
		itemPkg2Txt = (EditText) this.findViewById(R.id.yu_edit_itemPkg2Txt);
		itemQty2Txt = (EditText) this.findViewById(R.id.yu_edit_itemQty2Txt);
		itemCBM2Txt = (EditText) this.findViewById(R.id.yu_edit_itemCBM2Txt);
		itemKGS2Txt = (EditText) this.findViewById(R.id.yu_edit_itemKGS2Txt);
	
		itemDisc3Txt = (EditText) this.findViewById(R.id.yu_edit_itemDisc3Txt);
		itemPkg3Txt = (EditText) this.findViewById(R.id.yu_edit_itemPkg3Txt);
		itemQty3Txt = (EditText) this.findViewById(R.id.yu_edit_itemQty3Txt);		
		itemCBM3Txt = (EditText) this.findViewById(R.id.yu_edit_itemCBM3Txt);
		itemKGS3Txt = (EditText) this.findViewById(R.id.yu_edit_itemKGS3Txt);
		
		amountFreightTfTxt = (EditText) this.findViewById(R.id.yu_edit_orderTfTxt);
		amountFreightXfTxt = (EditText) this.findViewById(R.id.yu_edit_orderXfTxt);
		amountFreightHdfTxt = (EditText) this.findViewById(R.id.yu_edit_orderHdfTxt);
		amountShfTxt = (EditText) this.findViewById(R.id.yu_edit_amountShfTxt);
		isForShfCheck = (CheckBox) this.findViewById(R.id.yu_edit_amountShfChk);
		// Sent as OrderSales and filled from BillDestDeptName when an order is loaded.
		orderSalesTxt = (EditText) this.findViewById(R.id.Order_sales);
		
		amountBxfTxt = (EditText) this.findViewById(R.id.yu_edit_amountBxfTxt);
		amountBxfRateTxt = (EditText) this.findViewById(R.id.yu_edit_amountBxfRateTxt);
		amountBzfTxt = (EditText) this.findViewById(R.id.yu_edit_amountBzfTxt);
		amountYjfTxt = (EditText) this.findViewById(R.id.yu_edit_amountYjfTxt);
		amountYjfPt = (Spinner) this.findViewById(R.id.yu_edit_amountYjfPtSpn);
		isForHDCheck = (CheckBox) this.findViewById(R.id.yu_edit_isForHdChk);
		orderRemarkTxt = (EditText) this.findViewById(R.id.yu_edit_orderRemarkTxt);
		
		saveBtn = (Button) this.findViewById(R.id.yu_edit_saveBtn);
		HDModeSpn = (Spinner)this.findViewById(R.id.yu_edit_HdModeSpn);
		
		// Shows the total computed by the text watcher. OrderSaveHdr computes its own
		// AmountFreight and does not read this field.
		amountZjTxt = (EditText) this.findViewById(R.id.yu_edit_amountZjTxt);
		editRemarkTxt = (EditText) this.findViewById(R.id.yu_edit_modifyReasonTxt);		
	}
	
	
/**
 * Loads the logged-in user's settings and the service URL.
 */	
	private void getUserInfo() {
		// Both preference files are private to the app, and each value falls back to null when its
		// key has not been stored.
		SharedPreferences sharepre = getSharedPreferences("UserLoginInfo",MODE_PRIVATE);
		mDeptId = sharepre.getString("DeptId", null);
		mEmpCode = sharepre.getString("EmpCode", null);
		mEmpName = sharepre.getString("EmpName", null);
		mDeptName = sharepre.getString("DeptName", null);
		mDefaultItemName = sharepre.getString("DefaultItemName", null);
		mDefaultItemPkg = sharepre.getString("DefaultItemPkg", null);
		mDeptType = sharepre.getString("DeptType", null);
		SharedPreferences spf = getSharedPreferences("URLType",MODE_PRIVATE);
		mURL = spf.getString("URLType", null);	
	}
	
	
/**
 * Sets up the spinners and the listeners of the input controls.
 */	
	private void initListener() {
			
		// Adapters must be attached before setOrderContent or clearAllContentText call
		// setSelection on these spinners.
		amountYjAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mAmountYjArray);
		amountYjAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);	
		amountYjfPt.setAdapter(amountYjAdapter);		
		amountYjfPt.setVisibility(Spinner.VISIBLE);
		
		// receipt return mode
		HDModeSpnAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mHDModeSpnArray);
		HDModeSpnAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);	
		HDModeSpn.setAdapter(HDModeSpnAdapter);
		HDModeSpn.setVisibility(Spinner.VISIBLE);
		
		
		// A tap refreshes the suggestion list from the local table using whatever text the field
		// currently holds.
		discDeptTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			   getDeptInfo(discDeptTxt.getText().toString());
			}
		});
		
		// Leaving the destination field starts a server lookup. deptNameHandler then overwrites
		// the field with the department's name and sets the transit field.
		discDeptTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {				
				if(!hasFocus)
				{				
					// look up the department once the field is left
					String value = discDeptTxt.getText().toString();
					if(value == null)
						return;						
					// Only non-empty text starts the thread, and DeptNameThread reads the field
					// again itself when it runs.
					if(value.length() > 0){					
						new DeptNameThread(deptNameHandler).start();				
					}
				}
			}
		});	
		
		
		// Leaving the contract field starts a server lookup. contractHandler then overwrites the
		// contract number, shipper and shipper mobile with the customer found.
		contractNoTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {				
				if(!hasFocus)
				{
					// look up the contract once the field is left
					String value = contractNoTxt.getText().toString();
					if(value == null)
						return;						
					if(value.length() > 0){					
						new ContractNoThread(contractHandler).start();					
					}
				}
			}
		});		
		
		// The button is made unclickable before the thread starts so a second tap cannot submit
		// twice. OrderInsHandler and showErrorDialog make it clickable again.
		saveBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(checkData()== true)
				{									
					saveBtn.setClickable(false);
					new OrderInsThread(OrderInsHandler).start();
				}			
			}	
		});
		
		
		// A single watcher is shared by ten fields. Any change in any of them recomputes the item
		// name parts, total quantity, insurance fee, total freight and payment type from all
		// fields at once, so the order in which fields are edited does not matter.
		TextWatcher watcher = new TextWatcher() {			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Runs for a change in any watched field, not only the destination. Whenever
				// discDeptTxt has text, the suggestion list is re-queried from the local table.
				if(discDeptTxt.getText().length() >0)
				{
					getDeptInfo(discDeptTxt.getText().toString());
					discDeptTxt.getText().toString();
				}					
			}	
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every change in a watched field, including programmatic setText calls
				// made by setOrderContent, clearAllContentText and the lookup handlers.
				String orderNo = orderNoTxt.getText().toString();
				String  szFreightBxf = amountBxfTxt.getText().toString();
				String szshf = amountShfTxt.getText().toString();
				String szFreightBzf = amountBzfTxt.getText().toString();
				String szBxfRate = amountBxfRateTxt.getText().toString();

				String szAmountFreightTf = amountFreightTfTxt.getText().toString();
				String szAmountFreightXf = amountFreightXfTxt.getText().toString();
				String szAmountHdf = amountFreightHdfTxt.getText().toString();

				String szitemQty1 = itemQty1Txt.getText().toString();
				String szitemQty2 = itemQty2Txt.getText().toString();
				String szQty3 = itemQty3Txt.getText().toString();

				String StoreId = discDeptTxt.getText().toString();

				// the middle part of the item name is the last 4 digits of the order number
				if(orderNo.length()>6)
				{
			       // For example, order number 12345678 gives 5678. A number of six characters or
			       // fewer is copied whole, so 123456 stays 123456.
			       String omstr = orderNo.substring(orderNo.length() - 4,orderNo.length());
			       itemNameTxt.setText(omstr);				   
				}else
				{
					 itemNameTxt.setText(orderNo);
				}
								
				// Every amount starts at 0, so a field that is skipped or not parsed adds nothing
				// to the total.
				int amountFreightBxf = 0;
				int amountShf = 0;
				int amountFreightBzf = 0;
				int amountBxfRate = 0;
				int amountTotalFreight = 0;
				
				int totalQty = 0;
				
				int amountFreightTf = 0;
				int amountFreightXf = 0;
				int amountHdf = 0;
				
				// A quantity is added only when CommonUtil.IsNullString returns true for its text.
				// Integer.parseInt throws NumberFormatException on non-digit text, and nothing in
				// this watcher catches it there.
				if(CommonUtil.IsNullString(szitemQty1)){
					totalQty += Integer.parseInt(szitemQty1);
					}
				if(CommonUtil.IsNullString(szitemQty2)){
					totalQty += Integer.parseInt(szitemQty2);
					}
				if(CommonUtil.IsNullString(szQty3)){
					totalQty += Integer.parseInt(szQty3);
					}
				 // TotalQty is always a number string here, so itemNameLast receives the sum
				 // whenever CommonUtil.IsNullString accepts it.
				 TotalQty=""+totalQty;	
				 if(CommonUtil.IsNullString(TotalQty)){
					 itemNameLast.setText(TotalQty);
				 }else
				 {	
					 itemNameLast.setText(""); 
				 }
				
				// insurance fee: declared value times the rate per mille, rounded down
				if(szFreightBxf != "0" && szFreightBxf.length() > 0){			
					try {
						amountFreightBxf = Integer.parseInt(szFreightBxf);
						amountBxfRate = Integer.parseInt(szBxfRate);
						// For example, a declared value of 2000 at rate 5 gives floor(2000 ×
						// 0.005) = 10. If the rate field is empty, parsing it throws, the
						// exception is caught, and amountBzfTxt keeps its old text while 0 is used
						// in the total. amountBxfRateTxt is not watched, so a rate change takes
						// effect only at the next change of a watched field.
						amountFreightBzf = (int) Math.floor(amountFreightBxf * (amountBxfRate * 0.001));
	                    String amountBzf = String.valueOf(amountFreightBzf);
						amountBzfTxt.setText(amountBzf);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
				
				if(szAmountFreightTf != "0" && szAmountFreightTf.length() > 0){
					// This parse and the ones below it are not wrapped in a try. A non-digit value
					// throws NumberFormatException out of the watcher.
					amountFreightTf = Integer.parseInt(szAmountFreightTf);
				}
				
				if(szAmountFreightXf != "0" && szAmountFreightXf.length() > 0){
					amountFreightXf = Integer.parseInt(szAmountFreightXf);
				}
				
				if(szAmountHdf != "0" && szAmountHdf.length() > 0){
					amountHdf = Integer.parseInt(szAmountHdf);
				}

				if(szshf != "0" && szshf.length() > 0){
					amountShf = Integer.parseInt(szshf);
				}
												
				// total freight
			    amountTotalFreight = (int)(amountFreightTf + amountFreightXf + amountHdf + amountShf + amountFreightBzf);
			    // For example, freight fields 10, 0 and 5, a delivery fee of 3 and an insurance
			    // fee of 10 give 28, which amountZjTxt shows as "28".
			    String TLfet = ""+amountTotalFreight;
				amountZjTxt.setText(TLfet);
				
				// payment type follows the filled-in freight fields
				amountFreightPt = "";
			    // A single non-zero field gives its own code: "1" for Tf, "2" for Xf and "4" for
			    // Hdf. Any two non-zero fields override that with "6". For example, Tf 10, Xf 0
			    // and Hdf 5 first set "1", then "4", and the Tf-and-Hdf check finally sets "6".
			    // All three non-zero also give "6", but checkData rejects that case.
			    if(!szAmountFreightTf.equals("") && !szAmountFreightTf.equals("0"))
				   amountFreightPt = "1";
				if(!szAmountFreightXf.equals("") && !szAmountFreightXf.equals("0"))
				   amountFreightPt = "2";
				if(!szAmountHdf.equals("") && !szAmountHdf.equals("0"))
				   amountFreightPt = "4";
				
				if(!szAmountFreightTf.equals("") && !szAmountFreightTf.equals("0")
				&& !szAmountFreightXf.equals("") && !szAmountFreightXf.equals("0"))
				    amountFreightPt = "6";
				
				if(!szAmountFreightTf.equals("") && !szAmountFreightTf.equals("0")
				&& !szAmountHdf.equals("") && !szAmountHdf.equals("0"))
				    amountFreightPt = "6";
				if(!szAmountFreightXf.equals("") && !szAmountFreightXf.equals("0")
			    && !szAmountHdf.equals("") && !szAmountHdf.equals("0"))
				    amountFreightPt = "6";
				
			}       
		};	
		
		// Rate, insurance fee, advance and contract fields are not in this list, so editing them
		// alone does not recompute the derived values.
		orderNoTxt.addTextChangedListener(watcher);		
		discDeptTxt.addTextChangedListener(watcher);
		amountBxfTxt.addTextChangedListener(watcher);
		amountFreightTfTxt.addTextChangedListener(watcher);
		amountFreightXfTxt.addTextChangedListener(watcher);
		amountFreightHdfTxt.addTextChangedListener(watcher);
		amountShfTxt.addTextChangedListener(watcher);
		itemQty1Txt.addTextChangedListener(watcher);
		itemQty2Txt.addTextChangedListener(watcher);
		itemQty3Txt.addTextChangedListener(watcher);
	}	
	
	
/**
 * Validates the input before saving.
 */
	private Boolean checkData()
	{
		// The checks run in a fixed order, and the first failure shows a toast and returns false.
		// The order number must be exactly 8 characters, so 1234567 or 123456789 both fail.
		int iOrderNoLength = orderNoTxt.getText().toString().length(); 
		if(iOrderNoLength != 8){
			Toast.makeText(OrderEditInputActivity.this, "\u8fd0\u5355\u7f16\u53f7\u5fc5\u987b\u8f93\u51658\u4f4d\uff01", Toast.LENGTH_SHORT).show();
			return false;
		}
		
		String szShipper = shipperTxt.getText().toString();
		if(szShipper.length() == 0 || szShipper == null)
		{
			Toast.makeText(OrderEditInputActivity.this, "\u8bf7\u8f93\u5165\u53d1\u8d27\u4eba\u59d3\u540d", Toast.LENGTH_SHORT).show();
			return false;
		}
		String szShipperMobile = shipperMobileTxt.getText().toString();
		// Only the length is checked: 7, 8 or 11 characters pass, whatever the characters are.
		if(szShipperMobile.length()!=7&&szShipperMobile.length()!=8&&szShipperMobile.length()!=11){
			Toast.makeText(OrderEditInputActivity.this, "\u53d1\u8d27\u4eba\u624b\u673a\u5fc5\u987b7\u4f4d\uff0c8\u4f4d\u6216\u800511\u4f4d", Toast.LENGTH_SHORT).show();
			return false;
		}
		
		String szConsignee = consigneeTxt.getText().toString();
		if(szConsignee == null || szConsignee.length() == 0)
		{
			Toast.makeText(OrderEditInputActivity.this, "\u8bf7\u8f93\u5165\u6536\u8d27\u4eba\u59d3\u540d", Toast.LENGTH_SHORT).show();
			return false;
		}		
		
		String szConsigneeMobile = consigneeMobileTxt.getText().toString();
		if(szConsigneeMobile.length()!=7&&szConsigneeMobile.length()!=8&&szConsigneeMobile.length()!=11){
			Toast.makeText(OrderEditInputActivity.this, "\u6536\u8d27\u4eba\u624b\u673a\u53f7\u5fc5\u987b\u662f7\u4f4d\uff0c8\u4f4d\u6216\u800511\u4f4d", Toast.LENGTH_SHORT).show();
			return false;
		}
		
		// Item row 1 is always required to have a description, a package and a quantity.
		String szItem1 = itemDisc1Txt.getText().toString();
		if(szItem1 == null || szItem1.length() == 0)
		{
			Toast.makeText(OrderEditInputActivity.this, "\u8d27\u7269\u4e00\u7684\u540d\u79f0\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
			return false;
		}
		
		String SzItemPkg1 = itemPkg1Txt.getText().toString();
		if(SzItemPkg1 == null || SzItemPkg1.length() == 0)
		{
			Toast.makeText(OrderEditInputActivity.this, "\u8d27\u7269\u4e00\u7684\u5305\u88c5\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
			return false;
		}
		
		String SzItemQty1 = itemQty1Txt.getText().toString();
		if(SzItemQty1 == null || SzItemQty1.length() == 0)
		{
			Toast.makeText(OrderEditInputActivity.this, "\u8d27\u7269\u4e00\u7684\u4ef6\u6570\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
			return false;
		}		
		
		
		// Rows 2 and 3 are checked only when their quantity is filled. A row with a description
		// but no quantity passes here, and OrderSaveHdr still sends it because it selects rows by
		// description.
		if(!TextUtils.isEmpty(itemQty2Txt.getText().toString())) 
		{
		    String SzItemDesc2 = itemDisc2Txt.getText().toString();
		    if(SzItemDesc2.length() == 0 || SzItemDesc2 == null)
		    {
			  Toast.makeText(OrderEditInputActivity.this, "\u8d27\u7269\u4e8c\u7684\u540d\u79f0\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
			  return false;
		    }
		   
		    String SzItemPkg2 = itemPkg2Txt.getText().toString();
		    if(SzItemPkg2.length() == 0 || SzItemPkg2 == null)
		    {
			  Toast.makeText(OrderEditInputActivity.this, "\u8d27\u7269\u4e8c\u7684\u5305\u88c5\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
			  return false;
			}	
		}

		
		if(!TextUtils.isEmpty(itemQty3Txt.getText().toString())) 
		{
		    String SzItemDesc3 = itemDisc3Txt.getText().toString();
		    if(SzItemDesc3.length() == 0 || SzItemDesc3 == null)
		    {
			   Toast.makeText(OrderEditInputActivity.this, "\u8d27\u7269\u4e09\u7684\u540d\u79f0\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
			   return false;
		    }
		
		    String SzItemPkg3 = itemPkg3Txt.getText().toString();
		    if(SzItemPkg3.length() == 0 || SzItemPkg3 == null)
		    {
			   Toast.makeText(OrderEditInputActivity.this, "\u8d27\u7269\u4e09\u7684\u5305\u88c5\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
			   return false;
		    }
		} 
	    
		// at most two of the three freight fields may be filled in
	    String SzTf = amountFreightTfTxt.getText().toString();
	    String SzXf = amountFreightXfTxt.getText().toString();
	    String SzHdf = amountFreightHdfTxt.getText().toString();
	    // Both "0" and "" count as not filled. For example, Tf 10, Xf 5 and Hdf 0 pass, while 10,
	    // 5 and 3 fail.
	    if(!(SzTf.equals("0") || SzTf.equals(""))  &&  
			   !(SzXf.equals("0") || SzXf.equals(""))  &&	 
			   !(SzHdf.equals("0")|| SzHdf.equals(""))
			 )
	    {
			Toast.makeText(OrderEditInputActivity.this, "\u8fd0\u8d39\u4ed8\u6b3e\u9519\u8bef \uff0c \u53ea\u80fd\u540c\u65f6\u8f93\u5165\u4e24\u9879", Toast.LENGTH_SHORT).show();
			return false;
	    }	
	    	
	    return true;	
    }
	
	
/**
 * Looks up a customer by contract number.
 * 
 * @param contractNo
 * @return the customer, or null if none was found
 */
	private Customer getCustomer(String contractNo){
		// An empty response makes getJSONObject(0) throw. That is caught here and returns null.
		// Other failures are passed on, so the caller can tell them from an unknown contract.
		String body = "ValidateContractNo/" + contractNo;
        JSONObject object = null;
        Customer mCustomer = null;
        try {
        	OrderHdrHttpRequest request = new OrderHdrHttpRequest();
 			JSONArray arry = request.getCustomerRequest(mURL,body);	
 			object = arry.getJSONObject(0);
 			// Gson maps the first returned object onto Customer, and contractHandler later reads
 			// its ContractNo, CustomerName and ContractMobile. This local variable shadows the
 			// field, so the caller assigns the returned value to the field itself.
 			mCustomer = new Gson().fromJson(object.toString(), Customer.class);        
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e)
		{
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return mCustomer;	
	}
	
	
/**
 * Submits the order and returns the server's error info.
 */
	private ErrorList OrderSaveHdr() {		
		// Replaced either by the server's result or, when the request fails, by a fresh ErrorList
		// that carries a network error message.
		ErrorList mErrorList = new ErrorList();		
		String OrderNo = orderNoTxt.getText().toString();
		String DiscDeptName = discDeptTxt.getText().toString();
		// For example, a middle part of "5678" and a last part of "9" give "5678-9".
		String ItemName = itemNameTxt.getText().toString()+"-"+itemNameLast.getText().toString(); 
		
		String ItemNameMid = itemNameTxt.getText().toString();
		String ItemNameLast = itemNameLast.getText().toString();
		
		String ContractNo = contractNoTxt.getText().toString();
		String amountCOD = amountCodTxt.getText().toString();
		// An empty COD amount is sent as "0" rather than "".
		if (amountCOD.equals(""))
			amountCOD = "0";
		String Shipper = shipperTxt.getText().toString();	
		String ShipperMobile = shipperMobileTxt.getText().toString();
		String Consignee = consigneeTxt.getText().toString();
		String ConsigneeMobile = consigneeMobileTxt.getText().toString();
		
		String AmountFreightTF = amountFreightTfTxt.getText().toString();
		String AmountFreightXF = amountFreightXfTxt.getText().toString();
		String AmountHDF = amountFreightHdfTxt.getText().toString();
		
		if(AmountFreightTF.equals(""))
			AmountFreightTF = "0";
		if(AmountFreightXF.equals(""))
			AmountFreightXF = "0";
		if(AmountHDF.equals(""))
			AmountHDF = "0";
		
		// Unlike the watcher's total, this sum covers only the three freight fields: for example
		// 10 + 0 + 5 gives "15". It is computed outside the try, so a non-digit value throws here,
		// reaches OrderInsThread's catch and is reported as STATE_ERROR with the exception text.
		String AmountFright = String.valueOf((Integer.parseInt(AmountFreightTF) + 
				 							  Integer.parseInt(AmountFreightXF) + 
				 							  Integer.parseInt(AmountHDF)));
	
		String amountShf = amountShfTxt.getText().toString();
			
		String IsForShf = "0";
		if(isForShfCheck.isChecked()==true)
			IsForShf = "1";
		
		String AmountBxf = amountBxfTxt.getText().toString();
        String AmountBxfRate = amountBxfRateTxt.getText().toString();  
		String AmountBzf = amountBzfTxt.getText().toString();
		String AmountYj = amountYjfTxt.getText().toString();
		String AmountYjPt = "";
		// Position 0 of the advance spinner is sent as "1".
		AmountYjPt = ""+(amountYjfPt.getSelectedItemPosition()+1);	
		String OrderBillDestDeptName = orderSalesTxt.getText().toString();
		
		String IsForHd = "0";
		if(isForHDCheck.isChecked()==true)
			IsForHd = "1";		
		String OrderRemark = orderRemarkTxt.getText().toString();
		
		String ItemInfo = "";
		String ItemDesc = "";			
		String ItemName1 = itemDisc1Txt.getText().toString();
		String ItemPkg1 = itemPkg1Txt.getText().toString();
		String ItemQty1 = itemQty1Txt.getText().toString();
		String ItemCBM1 = itemCBM1Txt.getText().toString();
		String ItemKGS1 = itemKGS1Txt.getText().toString();
		
	    String ItemName2 = itemDisc2Txt.getText().toString();
		String ItemPkg2 = itemPkg2Txt.getText().toString();
		String ItemQty2 = itemQty2Txt.getText().toString();	
		String ItemCBM2 = itemCBM2Txt.getText().toString();
		String ItemKGS2 = itemKGS2Txt.getText().toString();

		String ItemName3 = itemDisc3Txt.getText().toString();
		String ItemPkg3 = itemPkg3Txt.getText().toString();
		String ItemQty3 = itemQty3Txt.getText().toString();
		String ItemCBM3= itemCBM3Txt.getText().toString();
		String ItemKGS3 = itemKGS3Txt.getText().toString();
		
		// items are sent as "name^pkg^qty^cbm^kgs^...!" entries
		if (ItemName1 != "" && ItemName1.length() > 0) {
			// Each row becomes "name^pkg^qty^cbm^kgs^extra!". Only the first row carries
			// AmountFreight as its sixth field, for example "Box^CTN^3^0.5^20^15!". ItemDesc
			// collects "Box(CTN-3)" style parts, with commas before the second and third rows.
			ItemInfo += ItemName1 + "^" + ItemPkg1 + "^" + ItemQty1+ "^" + ItemCBM1+ "^" + ItemKGS1 + "^" + AmountFright + "!";
			ItemDesc += ItemName1 + "(" + ItemPkg1 + "-" + ItemQty1 + ")";
		}
	    
		// Rows 2 and 3 are added only when they have a description, whatever their quantity is.
		if (ItemName2 != "" && ItemName2.length() > 0) {
			ItemInfo += ItemName2 + "^" + ItemPkg2 + "^" + ItemQty2+ "^" + ItemCBM2+ "^" + ItemKGS2 + "^!";
			ItemDesc += ","+ItemName2+"("+ItemPkg2 + "-"+ItemQty2+")";
		}
		
		if (ItemName3 != "" && ItemName3.length() > 0) {
			ItemInfo += ItemName3+"^"+ItemPkg3+"^"+ItemQty3+"^"+ItemCBM3+ "^" + ItemKGS3 + "^!";
			ItemDesc += ","+ItemName3+"("+ItemPkg3+"-"+ItemQty3+")";
		}
		
	
		OrderHdrHttpRequest request = new OrderHdrHttpRequest();
		 
		// Fixed codes sent with every save. Default2 carries the edit reason, and Default3 carries
		// the HD mode code taken from the spinner.
		String InputMode = "3";					
		String IsPrinted = "0";
		String CreateDeptName = mDeptName;
		String OrderId = mOrderId;
		
		String OrderType = "1";
		String ServiceLevel = "1";
		String FromOrderNo = "";
		// The order date is always today's local date, including when an existing order is edited.
		String OrderDate = getNowDate();
		String BillDeptName = mDeptName;
			
		String ProvinceName = "";
		String CityName = "";
	
		String BankName = "";
		String AmountBhdf = "0";
		String AmountYjfe = "0";
		String AmountFreightPtstr = "0";
		String AmountBzfPt = "2";
		String AmountShfPt = "0";
		String AmountHdfPt = "0";
		String AmountFWFPt = "0";
		String AmountModifyHdfPt = "0";
		String AmountHandlingFeePt= "0";
		String AmountZhffPt = "0";
		String AmountYjPic = "";
		String AmountYjAccount = "";
		String AmountYjBankName = "";
		String OrderInsUser = mEmpName;
		
		String PickupPassword = "";
		
		String MidwaySite1 = "";
		String MidwaySite2 = "";
		String AmountAlloc1 = "0";
		String AmountAlloc2 = "0";
		String AmountAlloc3 = "0";
		String MidwayRemark = "";
		String AmountTf = AmountFreightTF;
		String AmountXf = AmountFreightXF;
		String AmountHdf = AmountHDF;
		String MidwayInfo = "";
		String VoyageId = "";
		String MobileIsChanged = "0";
		String Default1 = "";
		String Default2 = editRemarkTxt.getText().toString();
		String Default3 = ""+(HDModeSpn.getSelectedItemPosition()+1);
		
		String Default4 = "";
		String Default5 = "";
		String DicDeptTel = "";
		String Default7 = "";
		String Default8 = "";
		String Default9 = "";

		String UserCode = mEmpCode;
		String UserName = mEmpName;				
		
		String IpAddress = "";
		String MachineName = "";
		String XLong = "";
		String YLati = "";
				
		// The Amount*Pt locals are all "0" except AmountBzfPt, which is "2". The AmountTransfer,
		// AmountOts1-3 keys and their Pt keys therefore all carry "0", whichever local feeds them.
		// TotalQty takes the item name's last part, and AmountFreightPt takes the code set by the
		// watcher.
		JSONStringer jb = new JSONStringer();
		JSONArray arry = null;
		try {
			jb.object().key("InputMode").value(InputMode).key("IsPrinted").value(IsPrinted)
			.key("CreateDeptName").value(CreateDeptName).key("OrderId").value(OrderId)
			.key("OrderNo").value(OrderNo).key("RefNo").value("").key("OrderType")
			.value(OrderType).key("ServiceLevel").value(ServiceLevel).key("FromOrderNo")
			.value(FromOrderNo).key("OrderDate").value(OrderDate).key("BillDeptName")
			.value(BillDeptName).key("DiscDeptName").value(DiscDeptName).key("ProvinceName")
			.value(ProvinceName).key("CityName").value(CityName).key("ItemName")
			.value(ItemName).key("ItemDesc").value(ItemDesc).key("PrefixItemName")
			.value("").key("MidItemName").value(ItemNameMid).key("TotalQty")
			.value(ItemNameLast).key("ShpContractNo").value("").key("Shipper")
			.value(Shipper).key("ShipperMobile").value(ShipperMobile)
			.key("Consignee").value(Consignee).key("ConsigneeMobile")
			.value(ConsigneeMobile).key("ConsigneeTel").value("").key("ContractNo")
			.value(ContractNo).key("BankName").value(BankName).key("AmountCod")
			.value(amountCOD).key("AmountFreight").value(AmountFright).key("AmountFreightPt")
			.value(amountFreightPt).key("AmountBxf").value(AmountBxf)
			.key("AmountBxfRate").value(AmountBxfRate).key("AmountBzf").value(AmountBzf)
			.key("AmountBzfPt").value(AmountBzfPt).key("AmountShf")
			.value(amountShf).key("AmountShfPt").value(AmountShfPt)
			.key("AmountTransfer").value(AmountHdfPt).key("AmountTransferPt").value(AmountModifyHdfPt)
			.key("AmountOts1").value(AmountFWFPt).key("AmountOts1Pt").value(AmountBhdf)
			.key("AmountOts2").value(AmountZhffPt).key("AmountOts2Pt").value(AmountYjfe)
			.key("AmountOts3").value(AmountHandlingFeePt).key("AmountOts3Pt").value(AmountFreightPtstr)
			.key("AmountYj")
			.value(AmountYj).key("AmountYjPt").value(AmountYjPt).key("AmountYjPic")
			.value(AmountYjPic)
			
	    	.key("AmountYjAccount").value(AmountYjAccount).key("AmountYjBankName")
			.value(AmountYjBankName)
			
			.key("IsForHd").value(IsForHd).key("IsForDelivery").value(IsForShf)
			.key("OrderSales").value(OrderBillDestDeptName).key("OrderInsUser").value(OrderInsUser).key("OrderRemark")
			.value(OrderRemark).key("PickupPwd").value(PickupPassword)
			.key("MidwaySite1")
			.value(MidwaySite1).key("MidwaySite2").value(MidwaySite2).key("AmountAlloc1")
			.value(AmountAlloc1).key("AmountAlloc2").value(AmountAlloc2).key("AmountAlloc3")
			.value(AmountAlloc3).key("MidwayRemark").value(MidwayRemark).key("AmountTf")
			.value(AmountTf).key("AmountXf").value(AmountXf).key("AmountHd").value(AmountHdf)
			.key("ItemInfo")
			.value(ItemInfo).key("MidwayInfo").value(MidwayInfo).key("VoyageId").value(VoyageId)
			.key("MobileIsChanged")
			.value(MobileIsChanged).key("Default1").value(Default1).key("Default2").value(Default2)
			.key("Default3").value(Default3)
			.key("Default4").value(Default4).key("Default5").value(Default5).key("DicDeptTel").value(DicDeptTel)
			.key("Default7").value(Default7)
			.key("Default8").value(Default8).key("Default9").value(Default9).key("Default10").value("")
			.key("CurrentVersion").value("").key("UserCode").value(UserCode).key("UserName").value(UserName)
			.key("IpAddress").value(IpAddress).key("MachineName").value(MachineName).key("XLong").value(XLong)
			.key("YLati").value(YLati).endObject();
			
			// Edit mode posts to CmOrderHdrEdit, and any other mode posts to OrderHdrInPut. On the
			// input path, inputgetErrorList reads entry 0 first, so an empty response throws
			// JSONException and jumps to the catch.
			if(mOperatorType == 1){
				arry = request.orderHdrEditRequest(mURL,"CmOrderHdrEdit",jb.toString());
				mErrorList = CommonUtil.getErrorList(arry);
			}
			else{
				arry = request.orderHdrEditRequest(mURL, "OrderHdrInPut", jb.toString());
				inputgetErrorList(arry);
				mErrorList = CommonUtil.getErrorList(arry);
			}

		}catch (Exception e) {
			// Any exception inside the try, including an empty or malformed response, becomes the
			// network error text. OrderInsThread still reports it as STATE_FINISH with a non-empty
			// message, so the failure dialog is shown.
			mErrorList = new ErrorList ();
			mErrorList.ErrorInfo = "\u7f51\u7edc\u9519\u8bef\u8bf7\u68c0\u67e5\u7f51\u7edc\u540e\u91cd\u8bd5";
		}
		return mErrorList;
	}


/**
 * Clears the input fields; contract and shipper are kept when the
 * "more orders" box is checked.
 */	
	private void clearAllContentText() {		
		// With the box unchecked, contract, shipper and shipper mobile are cleared too. The
		// destination field is cleared in either case.
		if (false == moreOrderCodCheck.isChecked()) {			
			contractNoTxt.setText("");	
			shipperTxt.setText("");
			shipperMobileTxt.setText("");
			discDeptTxt.setText("");			
		}
		orderNoTxt.setText("");
		discDeptTxt.setText("");
		discDeptNameTxt.setText("");
		destDeptTxt.setText("");
		itemNameTxt.setText("");
		itemNameLast.setText("");
		consigneeTxt.setText("");
		consigneeMobileTxt.setText("");
		itemDisc1Txt.setText("");		
		itemDisc2Txt.setText("");
		itemDisc3Txt.setText("");
		itemPkg1Txt.setText("");
		itemPkg2Txt.setText("");
		itemPkg3Txt.setText("");
		itemQty1Txt.setText("");		
		itemQty2Txt.setText("");
		itemQty3Txt.setText("");	
		itemCBM1Txt.setText("");	
		itemCBM2Txt.setText("");	
		itemCBM3Txt.setText("");	
		itemKGS1Txt.setText("");		
		itemKGS2Txt.setText("");
		itemKGS3Txt.setText("");	
		
		// Fields are reset to "0" rather than "", so the payment-type rule and checkData treat
		// them as unfilled and the total shows 0. Each setText on a watched field reruns the text
		// watcher.
		amountFreightTfTxt.setText("0");		
		amountFreightXfTxt.setText("0");
		amountFreightHdfTxt.setText("0");
		amountBxfTxt.setText("0");
		amountBzfTxt.setText("0");
		amountShfTxt.setText("0");
		amountYjfTxt.setText("0");
		amountZjTxt.setText("0");
		orderRemarkTxt.setText("");
		editRemarkTxt.setText("");
		isForHDCheck.setChecked(false);
		isForShfCheck.setChecked(false);
		discDeptTxt.requestFocus();
		amountYjfPt.setSelection(0, true);
		HDModeSpn.setSelection(0,true);
	}
	

/**
 * Fills the destination suggestions from the local department table.
 */
	private void getDeptInfo(String deptName){
		// The query is upper-cased and the same value is passed as both arguments of db.select, so
		// one string matches both columns the helper searches.
		String szdeptName= deptName.toUpperCase();
		String szItemCodeOrName = szdeptName;
		SQLiteDatabase rxg = db.getReadableDatabase();
		Cursor item = db.select(szdeptName,szItemCodeOrName);
		// The adapter is replaced only when rows are found. If nothing matches, the previous
		// suggestions stay in place. A threshold of 1 shows suggestions from the first typed
		// character.
		if (item.getCount()>0) {
			deptNameArray = new String[item.getCount()];
			int i = 0;
			while (item.moveToNext()) {
				String iStatus = item.getString(3);
				String iItemName = item.getString(2);
				String iItemCode = item.getString(1);
				deptNameArray[i] = iStatus+"-"+iItemName+"-"+iItemCode;
				i++;
			}
			discDeptTxt.setAdapter(new PhonesAdapter<String>(
					OrderEditInputActivity.this,
					android.R.layout.simple_dropdown_item_1line,
					deptNameArray));
			discDeptTxt.setThreshold(1);
		}
		// The cursor and the database handle are both closed on every path through this method.
		item.close();
		rxg.close();
	}
	
	
/**
 * Loads an existing order by its number.
 * @param OrderNo
 * @return the last order returned, or null
 */
	private InputOrderHdr getInputOrder(String OrderNo){
	    JSONObject object = null;
		InputOrderHdr mInputOrderHdr = null;	
		
		try{
			// The order number is appended to the path of the GetOrderDataYuwin request.
			String body = "GetOrderDataYuwin/" + OrderNo;
			OrderHdrHttpRequest request = new OrderHdrHttpRequest();
			JSONArray arry = request.getInputOrderHdrRequest(mURL, body);
			 if(arry.length()==0||arry == null)
			   {
				 Toast.makeText(OrderEditInputActivity.this, "\u672a\u67e5\u8be2\u5230\u4efb\u4f55\u5355\u53f7", Toast.LENGTH_SHORT).show();
			   }
			// Every returned object is parsed, but each parse overwrites the previous one, so only
			// the last order is kept. Exceptions are printed and null is returned, which
			// progressHandler reports as a query error.
			for (int i = 0; i < arry.length(); i++) {
				object = arry.getJSONObject(i);
				Gson gson = new Gson();
				mInputOrderHdr = gson.fromJson(object.toString(),InputOrderHdr.class);
			}			
			 }catch(JSONException e){
				 e.printStackTrace();
			 }
			 catch(Exception e){
				 e.printStackTrace();
			 }
			 return mInputOrderHdr;
	}
	
	
/**
 * Fills the form from a loaded order.
 * @param mOrderHdr 
 */
	private void setOrderContent(InputOrderHdr mOrderHdr) {	
		// Setting the order number reruns the text watcher. Each later setText on a watched field,
		// such as the freight or quantity fields, runs it again and rewrites itemNameTxt from the
		// order number and itemNameLast from the quantities.
		orderNoTxt.setText(mOrderHdr.OrderNo);
        // A 7-character item name keeps characters 1 to 6, while 8 or 9 characters keep characters
        // 2 and 3; for example "12345678" gives "34". Other lengths leave the watcher's value in
        // place.
        if(mOrderHdr.ItemName.length() == 7)
        {
           itemNameTxt.setText(mOrderHdr.ItemName.substring(1,7));
        }
        if(mOrderHdr.ItemName.length() == 8)
        {
        	itemNameTxt.setText(mOrderHdr.ItemName.substring(2,4));
        }
        
        if(mOrderHdr.ItemName.length() == 9)
        {
        	itemNameTxt.setText(mOrderHdr.ItemName.substring(2,4));
        }
    	itemNameLast.setText(mOrderHdr.TotalQty);
		
		// A DestDeptName of "0" means the loaded destination is shown directly with an empty
		// transit field. Otherwise the two names swap places: DestDeptName goes into the
		// destination field and DiscDeptName into the transit field.
		if (mOrderHdr.DestDeptName.equals("0")) 
		{
			destDeptTxt.setText("");
			discDeptTxt.setText(mOrderHdr.DiscDeptName);
		}else
		{
			discDeptTxt.setText(mOrderHdr.DestDeptName);
			destDeptTxt.setText(mOrderHdr.DiscDeptName);			
		}
		contractNoTxt.setText(mOrderHdr.ContractNo);
		amountCodTxt.setText(mOrderHdr.AmountCod);
		shipperTxt.setText(mOrderHdr.Shipper);
		shipperMobileTxt.setText(mOrderHdr.ShipperMobile);
		consigneeTxt.setText(mOrderHdr.Consignee);
		consigneeMobileTxt.setText(mOrderHdr.ConsigneeMobile);
		
		amountShfTxt.setText(mOrderHdr.AmountShf);
		amountFreightTfTxt.setText(mOrderHdr.AmountTf);
		amountFreightXfTxt.setText(mOrderHdr.AmountXf);
		amountFreightHdfTxt.setText(mOrderHdr.AmountHdf);
		
		// For example, HdMode 2 ticks the box and selects index 1, which is the second mode label.
		if(mOrderHdr.HdMode > 0){
		  isForHDCheck.setChecked(true);
		  HDModeSpn.setSelection(mOrderHdr.HdMode-1);
		}
		else{
		  isForHDCheck.setChecked(false);
		  HDModeSpn.setSelection(0);
		}
		
		// Only the exact string "1" ticks the delivery box.
		if(mOrderHdr.IsForDelivery.equals("1"))
			isForShfCheck.setChecked(true);
		else
			isForShfCheck.setChecked(false);
		
		orderSalesTxt.setText(mOrderHdr.BillDestDeptName);
		
		amountBxfTxt.setText(mOrderHdr.AmountBxf);
		amountBxfRateTxt.setText(mOrderHdr.AmountBxfRate);
		amountBzfTxt.setText(mOrderHdr.AmountBzf);
		orderRemarkTxt.setText(mOrderHdr.OrderRemark);
		amountYjfTxt.setText(mOrderHdr.AmountYj);
		// A loaded AmountYjPt of 1 selects the first entry, matching the plus-one code sent by
		// OrderSaveHdr.
		amountYjfPt.setSelection(mOrderHdr.AmountYjPt-1);		
		
		// item list: entries separated by '!', fields by '^'
		if(!mOrderHdr.ItemList.equals("")){
			// split drops trailing empty strings, so a list ending in "!" yields no empty last
			// entry. Only the first three entries are shown and any further entries are ignored.
			// Each entry must have at least 5 '^' fields, empty ones included, or indexing fails.
			// Only the first entry is trimmed.
			String[] itemArray = mOrderHdr.ItemList.split("\\!");			
	    	for(int i=0,len=itemArray.length; i < len; i++){
				    switch (i) {
					case 0:
						// The limit -1 keeps trailing empty fields. For example, "Box^CTN^3^^^"
						// yields six fields, with the volume and weight left empty.
						String[] detailArray = itemArray[i].trim().split("\\^", -1);
						Log.e("detailArray", detailArray.toString());
									
						itemDisc1Txt.setText(detailArray[0]);
						itemPkg1Txt.setText(detailArray[1]);
					    itemQty1Txt.setText(detailArray[2]);		
					    itemCBM1Txt.setText(detailArray[3]);
						itemKGS1Txt.setText(detailArray[4]);		
					    break;
					case 1:
						detailArray = itemArray[i].split("\\^", -1);
					
						itemDisc2Txt.setText(detailArray[0]);
						itemPkg2Txt.setText(detailArray[1]);
					    itemQty2Txt.setText(detailArray[2]);
					    itemCBM2Txt.setText(detailArray[3]);
						itemKGS2Txt.setText(detailArray[4]);		
					    break;
					case 2:
						detailArray = itemArray[i].split("\\^", -1);
					
						itemDisc3Txt.setText(detailArray[0]);
						itemPkg3Txt.setText(detailArray[1]);
					    itemQty3Txt.setText(detailArray[2]);		
						itemCBM3Txt.setText(detailArray[3]);
						itemKGS3Txt.setText(detailArray[4]);		
					    break;
				    }
	    	    }
			}		
	}
	
	
/**
 * Handles the result of saving the order.
 */
	private final Handler OrderInsHandler = new Handler(Looper.getMainLooper()) {
		// msg.obj is the error text prepared by OrderInsThread. An empty string means the server
		// reported no error.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int state1 = msg.what;

			switch (state1) {
			// The exception text from OrderInsThread is shown in a dialog, and the save button is
			// made clickable again.
			case STATE_ERROR:
				DialogUtil.cancelDialog();
				saveBtn.setClickable(true);
				showErrorDialog("\u8fd0\u5355\u7f16\u8f91\u5931\u8d25\uff1a" + msg.obj.toString());
				break;
			case STATE_FINISH:			
				DialogUtil.cancelDialog();
				String cmErrorStr = msg.obj.toString();
				if(cmErrorStr == null || cmErrorStr.equals(""))
				{
					// On success the main menu is opened. The button is made clickable again
					// first, so a return to this screen can save again.
					Toast.makeText(OrderEditInputActivity.this, "\u4fdd\u5b58\u6210\u529f", Toast.LENGTH_SHORT).show();
					saveBtn.setClickable(true);
					Intent i = new Intent(OrderEditInputActivity.this,MainMenuActivity.class);
					startActivity(i);
				}
				else{
					DialogUtil.cancelDialog();
					showErrorDialog("\u8fd0\u5355\u5f55\u5165\u5931\u8d25\uff1a" + cmErrorStr);
					saveBtn.setClickable(true);
				}

				break;

			default:
				break;
			}
		}
	};
	
	
/**
 * Shows the customer found for the entered contract number.
 */
	private final Handler contractHandler = new Handler(
			Looper.getMainLooper()) {
		// Unlike OrderInsHandler, this handler reads the state from the message bundle rather than
		// msg.what. The field mCustomer has already been assigned by the thread before the message
		// was sent.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle data = msg.getData();
			int state = data.getInt("state");
			switch (state) {
			case STATE_ERROR:
				DialogUtil.cancelDialog();
				Toast.makeText(getApplicationContext(), "\u6570\u636e\u67e5\u8be2\u9519\u8bef!",
						Toast.LENGTH_SHORT).show();
				break;
			case STATE_FINISH:
				if (mCustomer == null) {
					Toast.makeText(OrderEditInputActivity.this, "\u5408\u540c\u53f7\u4e0d\u5b58\u5728",
							Toast.LENGTH_SHORT).show();
				} else {
					// These setText calls do not fire the contract focus listener, so filling the
					// fields does not start another lookup.
					contractNoTxt.setText(mCustomer.ContractNo);
					shipperTxt.setText(mCustomer.CustomerName);
					shipperMobileTxt.setText(mCustomer.ContractMobile);
				}
				break;
			default:
				break;
			}
		}
	};
	
	
/**
 * Shows the department found for the entered destination.
 */
    private final Handler deptNameHandler = new Handler(Looper.getMainLooper()) {
	// A failed server lookup normally arrives as STATE_FINISH with mDeptInfo null, because
	// getDeptData catches its own exceptions.
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Bundle data = msg.getData();
		int state = data.getInt("state");
		switch (state) {
		case STATE_ERROR:
			DialogUtil.cancelDialog();
			Toast.makeText(getApplicationContext(), "\u6570\u636e\u67e5\u8be2\u9519\u8bef", Toast.LENGTH_SHORT).show();			
			break;
		case STATE_FINISH:
			if (mDeptInfo == null) {
				Toast.makeText(OrderEditInputActivity.this, "\u5f53\u524d\u90e8\u95e8\u4e0d\u5b58\u5728", Toast.LENGTH_SHORT).show();
			} else {
				// Setting the destination text fires the shared text watcher, which re-queries the
				// local suggestions for the new name.
				discDeptTxt.setText(mDeptInfo.DeptName);
				destDeptTxt.setText(mDeptInfo.MidwayDeptName);	
			}
			break;
		default:
			break;
		}
	}
};
	
	
/**
 * Reads the error info from the first result entry.
 * 
 * @param arry
 * @return the error info
 */
	public String inputgetErrorList(JSONArray arry) throws JSONException {
		// Reads entry 0 only. org.json throws JSONException for an empty array or a missing
		// ErrorInfo key. The Gson result's ErrorInfo is overwritten with the raw string from the
		// JSON.
		JSONObject object = null;
		object = arry.getJSONObject(0);
		ErrorList mErrorList = new Gson()
				.fromJson(object.toString(), ErrorList.class);
		mErrorList.ErrorInfo =	object.getString("ErrorInfo");

		return mErrorList.ErrorInfo;
	}
	
	
/**
 * Saves the order in the background.
 */
	private class OrderInsThread extends Thread {
		
		private final Handler handler;

        public OrderInsThread(Handler handler) {
			this.handler = handler;
		}
        
        @Override  
        public void run()
        {
        	// Stays null unless OrderSaveHdr returns. In the catch it is normally still null, so
        	// the message carries ex.toString().
        	ErrorList mErrorList = null;
        	try { 
        		mErrorList = OrderSaveHdr(); 
        		Message message = handler.obtainMessage(); 
        		message.what = STATE_FINISH; 
        		// A null result is sent as "", which OrderInsHandler treats as success.
        		message.obj = mErrorList == null ? "" : mErrorList.ErrorInfo;
        		handler.sendMessage(message); 
        		} 
        		catch (Exception ex) {
        		Message message = handler.obtainMessage(); 
        		message.what = STATE_ERROR; 
        		message.obj = mErrorList != null ? mErrorList.ErrorInfo : ex.toString();
        		handler.sendMessage(message); 
        		}
        } 
       
   }

	/**
	 * Looks up the entered contract number in the background.
	 */
	private class ContractNoThread extends Thread {
		private final Handler handler;

		public ContractNoThread(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void run() {
			
			// The text is read when the thread runs, not when focus was lost, so any edits made in
			// between are included.
			String body = contractNoTxt.getText().toString();

			// A failed lookup reports STATE_ERROR. Otherwise the handler decides from whether
			// mCustomer is null.
			try {
				// The field is assigned before the message is posted, so contractHandler sees the
				// new customer or null.
				mCustomer = getCustomer(body);
				Message message = handler.obtainMessage();
				Bundle bundle = new Bundle();
				bundle.putInt("state", STATE_FINISH);
				message.setData(bundle);
				handler.sendMessage(message);
			} catch (Exception ex) {
				Message message = handler.obtainMessage();
				Bundle bundle = new Bundle();
				bundle.putInt("state", STATE_ERROR);
				message.setData(bundle);
				handler.sendMessage(message);
			}
		}
	}
	
	
/**
 * Looks up the entered destination department in the background.
 */
private class DeptNameThread extends Thread {
	private final Handler handler;

	public DeptNameThread(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		
		String body = discDeptTxt.getText().toString();
		// getDeptData never throws, so failures reach the handler as STATE_FINISH with a null
		// department.
		mDeptInfo = getDeptData(body);

		try {
			Message message = handler.obtainMessage();
			Bundle bundle = new Bundle();
			bundle.putInt("state", STATE_FINISH);
			message.setData(bundle);
			handler.sendMessage(message);
		} catch (Exception ex) {
			Message message = handler.obtainMessage();
			Bundle bundle = new Bundle();
			bundle.putInt("state", STATE_ERROR);
			message.setData(bundle);
			handler.sendMessage(message);
		}
	}
}

/**
 * Looks up a department by its code.
 * @param body
 * @return the department, or null
 */
	private DeptInfo getDeptData(String body){
	    // Uses optJSONObject(0). An empty array yields null, and the following toString throws a
	    // NullPointerException that the generic catch absorbs, so null is returned.
	    JSONObject object = null;
		DeptInfo mDeptInfo = null;	
		
		try{
			// The entered text is appended to the path of the GetDeptData request.
			String URL = "GetDeptData/" + body;
			OrderHdrHttpRequest request = new OrderHdrHttpRequest();
			JSONArray arry = request.deptNameRequest(mURL, URL);
			 if(arry==null || arry.length()==0)
			   {
				  Toast.makeText(OrderEditInputActivity.this,"\u672a\u67e5\u8be2\u5230\u4efb\u4f55\u90e8\u95e8", Toast.LENGTH_SHORT).show();           
			   }
				object = arry.optJSONObject(0);
				Gson gson = new Gson();
				mDeptInfo = gson.fromJson(object.toString(),DeptInfo.class);				       			
			 }catch(JSONException e){
				 e.printStackTrace();
			 }
			 catch(Exception e){
				 e.printStackTrace();
			 }
			 return mDeptInfo;
	}

	
/**
 * Loads the order to edit in the background.
 */
	private class ProgressThread extends Thread {
		
		private final Handler handler;

        public ProgressThread(Handler handler) {
			this.handler = handler;
		}
        @Override  
        public void run()
        {
        	// getInputOrder catches its own exceptions. A failed load therefore reaches the
        	// handler as STATE_FINISH with mInputOrderHdr null.
        	mInputOrderHdr = getInputOrder(mOrderNo);
        	try {        		 
        		Message message = handler.obtainMessage(); 
        		Bundle bundle = new Bundle();
        		bundle.putInt("state",STATE_FINISH);
        		message.setData(bundle);
        		handler.sendMessage(message); 
        		} 
        		catch (Exception ex) {
        		Message message = handler.obtainMessage(); 
        		Bundle bundle = new Bundle();
        		bundle.putInt("state",STATE_ERROR);
        		message.setData(bundle);
        		handler.sendMessage(message); 
        		}
        } 
       
   }
	

/**
 * Shows the loaded order and enables saving.
 */
	private final Handler progressHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int state = msg.getData().getInt("state");
			switch (state) {
			case STATE_ERROR:
				DialogUtil.cancelDialog();
				Toast.makeText(OrderEditInputActivity.this, "\u6570\u636e\u67e5\u8be2\u9519\u8bef", Toast.LENGTH_SHORT).show();				
				break;

			case STATE_FINISH:
				DialogUtil.cancelDialog();				
				// On success the form is filled and the order number is locked, so an edit cannot
				// change which order is saved. The save button is then enabled.
				if(mInputOrderHdr != null)
				{
					setOrderContent(mInputOrderHdr);

					orderNoTxt.setEnabled(false);	

					saveBtn.setEnabled(true);
				}
				else {
					Toast.makeText(OrderEditInputActivity.this, "\u6570\u636e\u67e5\u8be2\u9519\u8bef", Toast.LENGTH_SHORT).show();
				}				
				break;
			default:
				break;
			}
		}
	};

	
/**
 * Shows an error message; the save button is re-enabled when it is confirmed.
 * 
 * @param msg
 */
	private void showErrorDialog(String msg){
      // Pressing the positive button makes the save button clickable again. The error branches of
      // OrderInsHandler also re-enable it.
      new AlertDialog.Builder(this).setTitle("\u6e29\u99a8\u63d0\u793a").setMessage(msg).setPositiveButton("\u786e\u5b9a",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) 
            {
            	saveBtn.setClickable(true);
           }
		}).create().show();
	}
	
/**
 * Returns today's date.
 * @return the date as yyyy-MM-dd
 */
    private String getNowDate() {
 	   // A new formatter is built on each call and uses the device's default locale and time zone.
 	   // It gives a four-digit year, then a two-digit month and day, joined by hyphens.
 	   SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd");
 	   Date date = new Date(); 
	   String nowdate = dfs.format(date);
	   return nowdate;
    }
}
