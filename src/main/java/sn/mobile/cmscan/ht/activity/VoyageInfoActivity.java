/*
 * Screen for entering the header of a new voyage: destination department, truck code, driver name
 * and mobile, freight, prepaid and packaging amounts, and a remark. onCreate reads the login
 * preferences, builds the views, wires the listeners, registers a "YouFinish" receiver and, in
 * edit mode, refills the form from the saved "VoyageHdrData" preferences. Pressing next runs the
 * local checks in checkVoyageInfo, asks the server whether a voyage to that destination is already
 * loaded, then creates the voyage on a worker thread whose result comes back through
 * CreateVoyageHandler on the main thread. On success the reply's voyage ID is parsed,
 * setSharedData re-checks mobile and department on the server, saves the header, locks the form,
 * switches to tab 1 and opens OrderLoadingActivity. The public setContent and setView methods let
 * other code fill the autocomplete lists and driver fields.
 */
package sn.mobile.cmscan.ht.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import sn.mobile.cmscan.ht.cache.SharedPreferenceEmployee;
import sn.mobile.cmscan.ht.entity.ErrorList;
import sn.mobile.cmscan.ht.entity.TruckDriver;
import sn.mobile.cmscan.ht.entity.VoyageHdr;
import sn.mobile.cmscan.ht.method.VoyageHttpRequest;
import sn.mobile.cmscan.ht.presenter.VoyageInfoPresenter;
import sn.mobile.cmscan.ht.sqlite.DeptInfoAccess;
import sn.mobile.cmscan.ht.sqlite.TruckDriverAccess;
import sn.mobile.cmscan.ht.util.Adapter_Activity;
import sn.mobile.cmscan.ht.util.CommonUtil;
import sn.mobile.cmscan.ht.util.DialogUtil;
import sn.mobile.cmscan.ht.util.PhonesAdapter;
import sn.mobile.cmscan.ht.util.ToastUtils;
import sn.mobile.cmscan.ht.warp.MyOnTextChanged;

public class VoyageInfoActivity extends Adapter_Activity implements View.OnClickListener, View.OnFocusChangeListener{
	
	/**
	 * Message.what code sent by CreateVoyageThread when creation failed or threw; the handler then
	 * closes the progress dialog and shows msg.obj as an error.
	 */
	private final static int STATE_ERROR = -1;				// 状态错误
	/**
	 * Message.what code sent when the server reply passes isExistError; msg.obj carries the reply
	 * text that holds the new voyage ID.
	 */
	private final static int STATE_FINISH = 1;				// 完成；
	private Context context = VoyageInfoActivity.this;
	private DeptInfoAccess deptInfoAccess;
    

	
	/**
	 * Built in onCreate with this activity; asked for truck data on listener setup, on truck-code
	 * focus loss and as the driver mobile is typed.
	 */
	private VoyageInfoPresenter mPresenter ;
	// 控件
	public AutoCompleteTextView discDeptEdit = null;				//目的地
	private AutoCompleteTextView truckCodeEdit = null;				//车牌号
	private EditText driverNameEdit = null;					//司机
	private AutoCompleteTextView	driverMobileEdit = null;				//司机手机号	
	private EditText totalAmountEdit = null;					//合计运费
	private EditText prepayAmountEdit = null;					//预付金额
    private EditText remarkEdit = null;							//备注
    private EditText mAmountBzfEdit;							//包装费
    private Button nextButton = null;	
    
    /**
	 * 车次类型所在行
	 */
    private TableRow mVoyageTypeTR;
    
  	private Spinner mVoyageTypeSp;

	

	// 车次信息数据
	private String mDeptId = null;
	private String mDeptName = null;
	private String mDeptType = null ;
	private String mEmpCode = null;
    private String mEmpName = null;
    private String mMobileNo = null;
    /**
     * Set by validateVoyageState, restored by setViewContent or parsed from the creation reply,
     * and saved to preferences by setSharedData.
     */
    private String mVoyageId = null;
    private String mURL = null;
	
    /**
     * Suggestion strings rebuilt by GetDeptInfo whenever a query matches at least one row.
     */
    private String[] COUNTRIES = null;

    /**
     * Result of the last validateVoyageState call; true blocks creation of a new voyage.
     */
    private Boolean mIsExist = false;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.voyage_info);
		deptInfoAccess = new DeptInfoAccess(context);
		//去掉软键盘自动打开
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		mPresenter = new VoyageInfoPresenter(this);
		// Must run before initView, which calls equals on mDeptType and mEmpCode, so the login
		// preferences are expected to hold DeptType and EmpCode.
		getUserInfo();
		initView();
		// Listeners attach to views created by initView, so the order of these two calls matters.
		initListener();
		// Registered here and unregistered in onDestroy; any broadcast with action "YouFinish"
		// closes this screen.
		IntentFilter filter = new IntentFilter("YouFinish"); 
		registerReceiver(mFinishReceiver, filter);
		// Only in edit mode is the form refilled from the saved voyage header.
		if (VoyageListActivity.IsEdit == 1){
			setViewContent();
		}
    }
	
	/**
	 *  初始化用户信息
	 */
	private void getUserInfo(){
        // Keys missing from "UserLoginInfo" leave the matching field null.
        SharedPreferences sharedPreferences = getSharedPreferences("UserLoginInfo", Context.MODE_PRIVATE); 
		mDeptId = sharedPreferences.getString("DeptId", null); 
		mEmpCode = sharedPreferences.getString("EmpCode", null); 
		mEmpName = sharedPreferences.getString("EmpName", null); 
		mDeptName = sharedPreferences.getString("DeptName", null); 
		mDeptType = sharedPreferences.getString("DeptType", null); 
		mMobileNo = sharedPreferences.getString("MobileNo", null); 
		// Base server address handed to every VoyageHttpRequest call in this class.
		sharedPreferences = getSharedPreferences("URLType", Context.MODE_PRIVATE); 
		mURL = sharedPreferences.getString("URLType", null); 
	}
	
	/**
	 * 初始化控件
	 */
	private void initView(){
		discDeptEdit = (AutoCompleteTextView)findViewById(R.id.discDeptNameEdit);
		// Prefilling the destination here does not start a department lookup, because the text
		// watcher is only added later in initListener.
		if(mDeptType.equals("分理处")){
			discDeptEdit.setText("分拣库00");
		}
		truckCodeEdit = (AutoCompleteTextView)findViewById(R.id.truckCodeEdit);
		driverNameEdit = (EditText)findViewById(R.id.driverNameEdit);
		driverMobileEdit = (AutoCompleteTextView)findViewById(R.id.driverMobileEdit);
		totalAmountEdit = (EditText)findViewById(R.id.amountFreightEdit);
		mAmountBzfEdit = (EditText) this.findViewById(R.id.voyage_info_amountBzfEdit);
		// 默认设置包装费
		if (SharedPreferenceEmployee.getInstance().getEmployee(this).IsTransBxf == 1){
			mAmountBzfEdit.setText("5");
		}else{
			mAmountBzfEdit.setText("0");
		}
		prepayAmountEdit = (EditText)findViewById(R.id.amountPrepayEdit);
		remarkEdit = (EditText)findViewById(R.id.remarkEdit);
		nextButton = (Button)findViewById(R.id.nextButton);
		mVoyageTypeSp = (Spinner) findViewById(R.id.create_voyage_type);
		/**
		 *  配送类型是否可见
		 */
		mVoyageTypeTR = (TableRow) this.findViewById(R.id.create_voyage_tr);
		// The voyage type row is shown only for employee code "HTDDS", the same test
		// saveVoyageInfo uses to choose default2.
		mVoyageTypeTR.setVisibility(mEmpCode.equals("HTDDS") ? View.VISIBLE : View.GONE);

	}
	
	private void initListener(){
		nextButton.setOnClickListener(this);
		discDeptEdit.setOnClickListener(this);
		truckCodeEdit.setOnFocusChangeListener(this);
		discDeptEdit.addTextChangedListener(new MyOnTextChanged() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Lookups start at two characters, matching the threshold of 2 set on the
				// suggestion adapter.
				if(discDeptEdit.getText().length()>1){
					GetDeptInfo(discDeptEdit.getText().toString());
				}
			}
		});
		mPresenter.checkTruckDateCount();
		
	}
	

	

	// 验证指定发往目的地的车次是否已发车
	private Boolean validateVoyageState(){
		// Queries the path "ValidateVoyageIsLoaded/{empCode}/{destination}" and returns true only
		// when the first returned item has a non-empty VoyageId. A null array, an empty array
		// (getJSONObject(0) throws), a parse failure or any other exception all yield false, which
		// lets creation go ahead. As a side effect mVoyageId takes the returned ID.
		VoyageHttpRequest voyageHttpRequest = new VoyageHttpRequest();
		JSONArray ja = null;
		String strResult = "";
		String discDept = discDeptEdit.getText().toString();
		try{
			strResult = "ValidateVoyageIsLoaded/" + mEmpCode + "/" + discDept;
			ja = voyageHttpRequest.getVoyageRequest(mURL,strResult);
			if(ja == null){
				return false;
			}else{
				JSONObject json = ja.getJSONObject(0);
				Gson gson = new Gson();
				VoyageHdr item = gson.fromJson(json.toString(), VoyageHdr.class);
				mVoyageId = item.VoyageId;
				if(!mVoyageId.equals("")){
					return true;
				}else{
					return false;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	// 如当前页面有车次数据，则回填数据
	private void setViewContent(){
		// Reads what setSharedData wrote; if IsExist is false or absent, the form stays as
		// initView left it.
		SharedPreferences sPref = getSharedPreferences("VoyageHdrData", Context.MODE_PRIVATE);
		Boolean isExist = sPref.getBoolean("IsExist", false);
		if(isExist){
			String discPlaceName = sPref.getString("DiscPlaceName", null);
			mVoyageId = sPref.getString("VoyageId", null);
			String driverName = sPref.getString("DriverName", null);
			String driverMobile = sPref.getString("DriverMobile", null);
			String truckCode = sPref.getString("TruckCode", null);
			String totalAmount = sPref.getString("TotalAmount", null);
			String prepayAmount = sPref.getString("PrepayAmount", null);
			String voyageRemark = sPref.getString("VoyageRemark", null);
			
			discDeptEdit.setText(discPlaceName);
			truckCodeEdit.setText(truckCode);
	 		driverNameEdit.setText(driverName);
	 		driverMobileEdit.setText(driverMobile);
	 		totalAmountEdit.setText(totalAmount);
	 		prepayAmountEdit.setText(prepayAmount);
	 		remarkEdit.setText(voyageRemark);
	 		// Locks the form and moves to tab 1, the same end state as after a fresh creation.
	 		changeState(false); // 车次为编辑状态
	 		VoyageTabActivity.setTab(1); // 切换到下一项
		}
	}
	
	// 机构信息
			private void GetDeptInfo(String queryString){
				// The query is uppercased before the select; each row becomes "col3-col2-col1",
				// and the array is sized from getCount so index i stays in bounds. With zero rows
				// the previous adapter is kept. Cursor and database are both closed afterwards.
				String str0 = queryString.toUpperCase();
				SQLiteDatabase db = deptInfoAccess.getReadableDatabase();
				Cursor cursor = deptInfoAccess.select(str0);
				if(cursor.getCount()>0){
					COUNTRIES = new String[cursor.getCount()];
					int i = 0;
					while(cursor.moveToNext()){
						String str4 = cursor.getString(3);
						String str3 = cursor.getString(2);
						String str2 = cursor.getString(1);
						COUNTRIES[i] = str4 + "-" + str3 + "-" + str2;
						i++;
					}
					discDeptEdit.setAdapter(new  PhonesAdapter<String>(this, R.layout.dept_item_list, COUNTRIES)); 
					discDeptEdit.setThreshold(2); 

				}
				cursor.close();
				db.close();
			}

		// 司机手机
		private boolean checkTruckMobile(String mobileNo){
			// An empty mobile passes, since the number is optional. Otherwise {"mobileNo": ...} is
			// posted to GetTruckMobile; a null or empty reply shows a dialog and returns false.
			// Exceptions are only logged and the check returns true.
			VoyageHttpRequest voyageHttpRequest = new VoyageHttpRequest();
			JSONArray jArray = null;
			try {
				if(TextUtils.isEmpty(mobileNo)){
					return true;
				}else{
					JSONStringer jstringer = new JSONStringer().object().key("mobileNo")
			                  .value(mobileNo).endObject();
					jArray = voyageHttpRequest.truckMobileRequest(mURL, "GetTruckMobile", jstringer.toString());
					if(jArray == null || jArray.length() == 0){
						ShowErrorDialog("驾驶员手机号码在车辆信息中不存在!");
						return false;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}
		/**
		 * Same pattern as checkTruckMobile, but posts {"driverMobile": ...} to GetDriverMobile to
		 * look the number up among drivers.
		 */
		private boolean checkDriverMobile(String mobileNo){
			VoyageHttpRequest voyageHttpRequest = new VoyageHttpRequest();
			JSONArray jArray = null;
			try {
				if(TextUtils.isEmpty(mobileNo)){
					return true;
				}else{
					JSONStringer jstringer = new JSONStringer().object().key("driverMobile")
			                   .value(mobileNo).endObject();
					jArray = voyageHttpRequest.driverMobileRequest(mURL, "GetDriverMobile", jstringer.toString());
					if(jArray == null || jArray.length() == 0){
						ShowErrorDialog("驾驶员手机号码在驾驶员信息中不存在!");
						return false;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}
		// 验证部门名称是否存在
		private boolean checkDeptName(String deptName){
			// Unlike the mobile checks there is no empty shortcut: the name is always sent to
			// GetDeptName, and exceptions are logged and count as a pass.
			VoyageHttpRequest voyageHttpRequest = new VoyageHttpRequest();
			JSONArray jArray = null;
			try {
				JSONStringer jstringer = new JSONStringer().object().key("deptName").value(deptName).endObject();
				jArray = voyageHttpRequest.deptNameRequest(mURL, "GetDeptName", jstringer.toString());
				if(jArray == null || jArray.length() == 0){
					ShowErrorDialog("该运达部门不存在!");
					return false;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}
		
		// 保存车次基本信息到手机
		private void setSharedData(){
			// Runs from the handler after the server has created the voyage. It repeats the
			// empty-destination and 11-digit checks, then runs all three server checks as separate
			// statements, so each failing one shows its own dialog. Only when all three pass is
			// the header written.
			String discDept = discDeptEdit.getText().toString();
			String truckCode = truckCodeEdit.getText().toString();
			String driverName = driverNameEdit.getText().toString();
			String driverMobile = driverMobileEdit.getText().toString();
			String totalAmount = totalAmountEdit.getText().toString();
			String prepayAmount = prepayAmountEdit.getText().toString();
			String remark = remarkEdit.getText().toString();
			if(discDept.equals("")){
				Toast.makeText(VoyageInfoActivity.this, "运达部门不能为空！", Toast.LENGTH_SHORT).show();
				return;
			}
				
			if(!driverMobile.equals("")){
				if (driverMobile.length() != 11) {
					Toast.makeText(VoyageInfoActivity.this, "手机号码必须为11位！", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			
		
			Boolean truckState = checkTruckMobile(driverMobile);
			Boolean driverState = checkDriverMobile(driverMobile);
			Boolean deptState = checkDeptName(discDept);
			if(truckState && driverState && deptState){
				SharedPreferences.Editor editor = getSharedPreferences("VoyageHdrData", Context.MODE_PRIVATE).edit();
				editor.putString("VoyageId", mVoyageId);
				editor.putString("DiscPlaceName",discDept);
				editor.putString("TruckCode",truckCode);
				editor.putString("DriverName", driverName);
				editor.putString("DriverMobile", driverMobile);
				editor.putString("TotalAmount", totalAmount);
				editor.putString("PrepayAmount", prepayAmount);
				editor.putString("VoyageRemark", remark);
				// IsExist is the flag setViewContent tests before refilling the form.
				editor.putBoolean("IsExist", true);
				// commit writes synchronously, so the data is stored before OrderLoadingActivity
				// starts.
				editor.commit();
				changeState(false);  // 车次为编辑状态
				VoyageTabActivity.setTab(1); // 切换到下一项
				// Starting the next screen stops this one, and onStop then finishes it.
				startActivity(new Intent(VoyageInfoActivity.this, OrderLoadingActivity.class));

			}
		}
		
		// 车次创建成功后，设置为不可编辑状态
		private void changeState(Boolean state){
			// Passing false locks every input, the type spinner and the next button; both callers
			// here pass false.
			nextButton.setEnabled(state);
			discDeptEdit.setEnabled(state);
			truckCodeEdit.setEnabled(state);
			driverNameEdit.setEnabled(state);
			driverMobileEdit.setEnabled(state);
			totalAmountEdit.setEnabled(state);
			prepayAmountEdit.setEnabled(state);
			remarkEdit.setEnabled(state);
			mVoyageTypeSp.setEnabled(state);
			nextButton.setEnabled(state);
		}
	
		// 创建车次，并返回错误信息
		private ErrorList saveVoyageInfo() {
			// Runs on CreateVoyageThread and reads the current widget texts. It posts the header
			// to VoyagePlanningEdit with fixed values such as loadMode "2", operType "0", empty
			// voyageId and voyageNo and zero coordinates, and turns the reply into an ErrorList
			// through CommonUtil.getErrorList.
			ErrorList errInfo = null;
			try{
				VoyageHttpRequest voyageHttpRequest = new VoyageHttpRequest();
				String createDeptName = mDeptName;
				String discDept = discDeptEdit.getText().toString();
				String truckCode = truckCodeEdit.getText().toString();
				String driverName = driverNameEdit.getText().toString();
				String driverMobile = driverMobileEdit.getText().toString();
				String totalAmount = totalAmountEdit.getText().toString();
				String prepayAmount = prepayAmountEdit.getText().toString();
				String remark = remarkEdit.getText().toString();
                String bzfAmount = mAmountBzfEdit.getText().toString(); 
                //配送判别
                String default2 = mEmpCode.equals("HTDDS") ? (mVoyageTypeSp.getSelectedItemPosition()==1? "6":String.valueOf(mVoyageTypeSp.getSelectedItemPosition()+1)) : "0";
				String empcode = mEmpCode;
				String empname = mEmpName;
				String machine = mMobileNo;
				
		        JSONStringer jstringer = new JSONStringer()  
	                   .object()  
	                   .key("loadMode").value("2")  
	                   .key("operType").value("0")  
	                   .key("voyageId").value("")  
	                   .key("voyageNo").value("")  
	                   .key("loadEtd").value("")  
	                   .key("voyageNum").value("0")  
	                   .key("createDeptName").value(createDeptName)  
	                   .key("discDeptName").value(discDept)  
	                   .key("truckCode").value(truckCode) 
	                   .key("driverName").value(driverName)  
	                   .key("driverMobile").value(driverMobile)  
	                   .key("totalAmount").value(totalAmount)  
	                   .key("prepayAmount").value(prepayAmount)  
	                   .key("remark").value(remark)  
	                   .key("orderList").value("")
	                   .key("default1").value(bzfAmount)
	                   .key("default2").value(default2)
	                   .key("default3").value("")  
	                   .key("default4").value("")  
	                   .key("default5").value("")  
	                   .key("default6").value("")  
	                   .key("default7").value("")  
	                   .key("default8").value("")  
	                   .key("default9").value("")  
	                   .key("default10").value("")   
	                   .key("currentVersion").value("")
	                   .key("userCode").value(empcode)
	                   .key("userName").value(empname)
	                   .key("ipAddress").value("")
	                   .key("machineName").value(machine)
	                   .key( "xLong").value("0")
	                   .key("yLati").value("0")
	                   .endObject();
				JSONArray strResult = voyageHttpRequest.voyageHdrRequest(mURL, "VoyagePlanningEdit", jstringer.toString());
				
				    errInfo= CommonUtil.getErrorList(strResult);
			} catch (JSONException e) {
				e.printStackTrace();
				 // Neither fallback message contains "%%%", so isExistError treats both as errors
				 // and the handler shows them.
				 errInfo = new ErrorList();
				 errInfo.ErrorInfo = "创建车次失败!";
			}catch (Exception e) {
				e.printStackTrace();
				errInfo = new ErrorList();
				errInfo.ErrorInfo = "网络异常,请求失败,请重试!";
			}
			return errInfo;
		}
		
		// 是否存在错误
		private Boolean isExistError(String strResult){
			// Any text containing "%%%" also contains "%%", so this returns false (no error)
			// exactly when "%%%" appears. For example "ok%%123%%%" gives false, while a plain
			// message gives true.
			Boolean blnOne = strResult.contains("%%");
			Boolean blnThree = strResult.contains("%%%"); 
			if(blnOne && blnThree){
				return false;
			}else{
				return true;
			}
		}
		
		// 获取车次ID
		private String getVoyageId(String strResult){
			// Call only after isExistError returned false, so both markers exist. For
			// "ok%%123%%%", "%%" is found at 2 and "%%%" at 7, so substring(4, 7) returns "123".
			int startIndex = strResult.indexOf("%%");
			int endIndex = strResult.indexOf("%%%");
			return strResult.substring(startIndex+2, endIndex);
		}
		
		// 隐藏软键盘
		private void hiddleKeyBoard() {
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// With no focused view there is no window token, so nothing is hidden.
			View view = VoyageInfoActivity.this.getCurrentFocus();
			if (view != null) {
				inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),
						0);
			}
		}
		// 错误弹出提示框
		private void ShowErrorDialog(String message) {
			// The OK button's listener is empty; pressing it just dismisses the dialog.
			new AlertDialog.Builder(VoyageInfoActivity.this).setTitle("错误提示")
			.setMessage(message).setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {

						}
					}).create().show();
		}
		
		@Override
		public void onClick(View v) {
			// Only the next button is handled; clicks on the destination field, also routed here,
			// fall through. The order is local checks, then the server duplicate check, then the
			// progress dialog and the worker thread.
			if(v.getId() == R.id.nextButton){
			    if(!checkVoyageInfo()){
			    	return ;
			    }
				mIsExist = validateVoyageState(); 
				if(mIsExist){
					ShowErrorDialog("发往目的地的车次已经存在，请发车后再创建新车次！");
					return;
				}else{
					DialogUtil.createDialog("系统提示", "车次创建中...", VoyageInfoActivity.this);
					new CreateVoyageThread(CreateVoyageHandler).start();
				}
			}		
		}
		
		@Override
		protected void onStop() {
			super.onStop();
			// Any move away from this screen finishes it, including the start of
			// OrderLoadingActivity after a successful save.
			VoyageInfoActivity.this.finish();
		}

		@Override
		protected void onDestroy() {
			super.onDestroy();
			// Pairs with the registerReceiver call in onCreate.
			unregisterReceiver(mFinishReceiver);
		}
		
		/**
		 * 创建车次
		 */
		private class CreateVoyageThread extends Thread {
			/**
			 * The network work of saveVoyageInfo runs here, off the main thread, and the outcome
			 * is only posted to the handler, so no view is touched from this thread.
			 */
			private final Handler signhandler;

			public CreateVoyageThread(Handler signhandler) {
				this.signhandler = signhandler;
			}

			@Override
			public void run() {
				ErrorList errInfo = null;
				try {
						errInfo = saveVoyageInfo();
						if(!isExistError(errInfo.ErrorInfo)){  
							Message signInForward = Message.obtain();
							signInForward.what = STATE_FINISH;
							signInForward.obj = errInfo.ErrorInfo;
							signhandler.sendMessage(signInForward);
						}else{
							Message signInForward = Message.obtain();
							signInForward.what = STATE_ERROR;
							signInForward.obj = errInfo.ErrorInfo;
							signhandler.sendMessage(signInForward);
						}
				} catch (Exception e) {
					// Also covers a null ErrorList or ErrorInfo from saveVoyageInfo: with errInfo
					// null the generic creation-failed message is sent.
					Message signInForward = Message.obtain();
					signInForward.what = STATE_ERROR;
					signInForward.obj = errInfo == null ? "创建车次失败!" : errInfo.ErrorInfo;
					signhandler.sendMessage(signInForward);
				}
			}
		}
		
		/**
		 * Created during construction on the main thread, so the no-argument Handler binds to the
		 * main looper and handleMessage may update views.
		 */
		private final Handler CreateVoyageHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case STATE_ERROR:
					DialogUtil.cancelDialog();
					ShowErrorDialog(msg.obj.toString());
					break;
				case STATE_FINISH:
					// The ID is parsed before setSharedData so that the new ID, not a stale one,
					// is saved.
					mVoyageId = getVoyageId(msg.obj.toString());	
					Toast.makeText(VoyageInfoActivity.this,
							"创建车次成功！", Toast.LENGTH_SHORT).show();
					DialogUtil.cancelDialog();
					setSharedData();  // 保存车次基本数据
					break;
				}
			}
		};
		
		BroadcastReceiver mFinishReceiver = new BroadcastReceiver() {   
			  
			@Override  
			public void onReceive(Context context, Intent intent) { 
				// Checks the action again even though the filter only admits "YouFinish".
				if(intent.getAction().equals("YouFinish")){
					VoyageInfoActivity.this.finish();   
				}

			}
		}; 
		

		/**
		 * Each entry is logged, then the list becomes the truck-code suggestions, shown from the
		 * first typed character.
		 */
		public void setContentTruckCode(List<String> list) {
			for (String string : list) {
				Log.e("TAG","---string:"+string);
			}
			truckCodeEdit.setAdapter(new ArrayAdapter<String>(this,android.R.layout.simple_dropdown_item_1line,list));
			truckCodeEdit.setThreshold(1); 		
		}
		/**
		 * Replaces the mobile suggestions; threshold 1 shows them from the first character.
		 */
		public void setContentMobile(List<String> list) {
			driverMobileEdit.setAdapter(new ArrayAdapter<String>(this,android.R.layout.simple_dropdown_item_1line,list));
			driverMobileEdit.setThreshold(1);
		}
		/**
		 * Fills truck code and driver name but leaves the mobile text and all enabled states as
		 * they are.
		 */
		public void setViewDriverDate(TruckDriver driver) {
			truckCodeEdit.setText(driver.TruckCode);
	 		driverNameEdit.setText(driver.DriverName);
		}
		/**
		 * Fills all three driver fields and disables them, so the user can no longer change them.
		 */
		public void setViewDriverSystem(TruckDriver driver) {
			truckCodeEdit.setText(driver.TruckCode);
			driverNameEdit.setText(driver.DriverName);
			driverMobileEdit.setText(driver.DriverMobile);
	        truckCodeEdit.setEnabled(false);
			driverNameEdit.setEnabled(false);
			driverMobileEdit.setEnabled(false);

		}
		public void setViewDriver() {
	        driverNameEdit.setEnabled(false);
	        truckCodeEdit.setEnabled(false);
		}
		public void setTruckListener() {
			// Each call adds one more watcher. At exactly 11 characters the trimmed number is
			// looked up as a full mobile; any other non-zero length asks for quick suggestions
			// instead.
			driverMobileEdit.addTextChangedListener(new MyOnTextChanged() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					if(driverMobileEdit.getText().length()>0){
						if(driverMobileEdit.getText().length()==11){
							mPresenter.getDriverByMobile(driverMobileEdit.getText().toString().trim());
						}else{
							mPresenter.getQuickMobileInfo(driverMobileEdit.getText().toString());
						}
					}
				}
			});	
		}
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			switch (v.getId()) {
			// On losing focus the text is uppercased, e.g. "ab123" becomes "AB123", and the
			// uppercased code is used for the driver lookup.
			case R.id.truckCodeEdit:
				if(!hasFocus){
					truckCodeEdit.setText(truckCodeEdit.getText().toString().toUpperCase());
					mPresenter.getDriverByTruckCode(truckCodeEdit.getText().toString());
				}
				break;
			}
		}
		/**
		 * 验证车次信息是否填写正确
		 */
		private boolean checkVoyageInfo() {
			
			// Destination is required and the mobile, when given, must be 11 characters long. When
			// the employee's IsFilterTruck is 1, the local driver table must hold a record for the
			// mobile with truck code, name and mobile all non-empty. That record's truck code and
			// name must then equal the entered ones ignoring case, e.g. stored "AB123" accepts
			// typed "ab123".
			String driverMobile  = driverMobileEdit.getText().toString();
			if(TextUtils.isEmpty(discDeptEdit.getText().toString())){
				ToastUtils.showToast("运达部门不能为空！");
		    	return false;
			}
			if(!TextUtils.isEmpty(driverMobile)&&(driverMobile.length()!=11)){
				ToastUtils.showToast("手机号码必须为11位！");
		    	return false;
			
			}
			
			//是否过滤
			if(SharedPreferenceEmployee.getInstance().getEmployee(VoyageInfoActivity.this).IsFilterTruck == 1){
				TruckDriverAccess truckDriverAccess = new TruckDriverAccess(VoyageInfoActivity.this);
				TruckDriver dirver = truckDriverAccess.getDriverByMobile(driverMobile);
				if(TextUtils.isEmpty(dirver.TruckCode)||TextUtils.isEmpty(dirver.DriverName)||TextUtils.isEmpty(dirver.DriverMobile)){
					ToastUtils.showToast("该手机号在该部门不存在对应的车牌！");
			    	return false;
				}else{
					if(!dirver.TruckCode.toUpperCase().equals(truckCodeEdit.getText().toString().toUpperCase())){
						ToastUtils.showToast("该手机号在该部门不存在对应的车牌！");
				    	return false;
					}
					if(!dirver.DriverName.toUpperCase().equals(driverNameEdit.getText().toString().toUpperCase())){
						ToastUtils.showToast("该手机号在该部门不存在对应的司机！");
				    	return false;
					}
				}
			}
			return true;
		}
		
	
}
