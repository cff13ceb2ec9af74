/*
 * Lists voyage headers fetched from a remote service and lets the user search, add, edit or delete
 * one. A search click shows a progress dialog and starts ProgressThread, which fills
 * mVoyageHdrList through getVoyageHdrData and posts a state to handler on the main looper; handler
 * then rebuilds the row maps and a new VoyageListAdapter. Edit and delete read the adapter's map
 * of checked positions and need exactly one checked row. Delete runs removeVoyage on
 * DeleteVoyageThread, and on success DeleteVoyagehandler drops that row from the cached list
 * without fetching again. Typing in the destination field queries a local department table for
 * autocomplete suggestions, and a "YouFinish" broadcast closes the screen.
 */
package sn.mobile.cmscan.ht.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import sn.mobile.cmscan.ht.entity.ErrorList;
import sn.mobile.cmscan.ht.entity.VoyageHdr;
import sn.mobile.cmscan.ht.method.VoyageHttpRequest;
import sn.mobile.cmscan.ht.sqlite.DeptInfoAccess;
import sn.mobile.cmscan.ht.util.Adapter_Activity;
import sn.mobile.cmscan.ht.util.CommonUtil;
import sn.mobile.cmscan.ht.util.DialogUtil;
import sn.mobile.cmscan.ht.util.PhonesAdapter;

public class VoyageListActivity extends Adapter_Activity {
	private static final int PROGRESS_DIALOG = 1;

	private static final int STATE_FINISH = 1;
	private static final int STATE_ERROR = -1;
	
	/**
	 * Set to 0 before starting VoyageTabActivity and to 1 before starting OrderLoadingActivity;
	 * being static, the value can be read from other classes even though only the add path also
	 * puts it in the intent.
	 */
	public static int IsEdit;
		
	private Context context = this; 
	String mOrderNo = null;
	
	private String mDeptId = null;
	private String mDeptName = null;
	private String mEmpCode = null;
	private String mEmpName = null;
	private String mMobileNo = null;
	private String mURL = null;
	/**
	 * Written by the delete listener just before DeleteVoyageThread starts; both that thread and
	 * DeleteVoyagehandler read it, so it has to keep the same id until the handler has run.
	 */
	private String mVoyageId = "";
		
	private VoyageListAdapter mVoyageListAdapter = null;
	/**
	 * Assigned on the ProgressThread worker thread and read on the main thread by both handlers;
	 * it stays null until the first search finishes.
	 */
	private List<VoyageHdr> mVoyageHdrList = null;
	/**
	 * One list instance is reused: updateVoyageListView clears and refills it and hands the same
	 * object to each new adapter.
	 */
	private final ArrayList<HashMap<String, Object>> mVoyageHdrMapList = new ArrayList<HashMap<String, Object>>();
	
	private ListView voyageListView;
	private AutoCompleteTextView discPlaceNameEditText;
	private Button searchButton;
	private Button addVoyageButton;
	private Button editVoyageButton;
	private Button delVoyageButton;
	
	private TextView mVoyageTypeTv;
	
	private DeptInfoAccess deptInfoAccess;
	
	/**
	 * Holds the most recent suggestion array built by GetDeptInfo.
	 */
	private String[] COUNTRIES;
	
	/*
	 * 收到YouFinish广播时关闭本界面
	 */
	BroadcastReceiver mFinishReceiver=new BroadcastReceiver()
	{
	    public void onReceive(Context context, Intent intent)
	    {
	        if (intent.getAction().equals("YouFinish")) //捕获到了YouFinish广播
	        {
	            finish();
	        }
	    }
	};	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.show_voyage_list);		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		IntentFilter mFilter = new IntentFilter("YouFinish");  //为 BrocastReceiver 指定 action，使之用于接收同 action 的广播
        this.registerReceiver(mFinishReceiver, mFilter);        //完成 BroadcastReceiver 的注册
		deptInfoAccess = new DeptInfoAccess(context);
		// Must run before initView, which calls mEmpCode.equals; if no EmpCode was stored at
		// login, that call throws NullPointerException.
		getUserInfo();
		initView();
		initListener();
	}
	
    @Override  
    protected void onStart() {  
    	super.onStart();
    }  
	
    /**
     * 获取用户登陆信息
     */
    private void getUserInfo(){
		// Any key that is missing comes back as null.
		SharedPreferences pre = getSharedPreferences("UserLoginInfo",MODE_PRIVATE);
		mDeptId = pre.getString("DeptId", null);
		mEmpCode = pre.getString("EmpCode", null);
		mEmpName = pre.getString("EmpName", null);	
		mDeptName = pre.getString("DeptName", null);
		mMobileNo = pre.getString("MobileNo", null);
		SharedPreferences urlType = getSharedPreferences("URLType", MODE_PRIVATE);
		// mURL is the base address passed to both the list request and the delete request.
		mURL = urlType.getString("URLType", null);
    }
	
	private void initView() {
		voyageListView = (ListView) findViewById(R.id.show_voyage_voyageList);
		discPlaceNameEditText = (AutoCompleteTextView) findViewById(R.id.show_voyage_discDeptNameText);
		searchButton = (Button) findViewById(R.id.show_voyage_searchBtn);
		addVoyageButton = (Button) findViewById(R.id.show_voyage_addVoyageBtn);
		editVoyageButton = (Button) findViewById(R.id.show_voyage_editVoyageBtn);
		delVoyageButton = (Button) findViewById(R.id.show_voyage_delVoyageBtn);

		mVoyageTypeTv = (TextView) findViewById(R.id.voyage_type_tv);
		
		// Only the "HTDDS" user code sees the voyage type header; VoyageListAdapter applies the
		// same test to every row.
		if(mEmpCode.equals("HTDDS")){
			mVoyageTypeTv.setVisibility(View.VISIBLE);
		}else{
			mVoyageTypeTv.setVisibility(View.GONE);
		}
	}		
	
	/**
	 * 初始化监听器
	 */
	private void initListener() {
		searchButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// showDialog builds the dialog through onCreateDialog, and handler dismisses it
				// once the thread reports back.
				showDialog(PROGRESS_DIALOG);

				// 获取所有车次数据
				new ProgressThread(handler).start();
			}
		});

		addVoyageButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 向新建车次界面传数据
				Intent intent = new Intent(VoyageListActivity.this,VoyageTabActivity.class);

				//新建车次时标志位为0
				IsEdit = 0;
				intent.putExtra("IsEdit", IsEdit);
				startActivityForResult(intent, 20);
			}
		});

		editVoyageButton.setOnClickListener(voyageEditListener);
		delVoyageButton.setOnClickListener(voyageDeleteListener);
		
		// 另给出监听器监听输入框的值
		TextWatcher watcher = new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Every change that leaves non-empty text runs the database query in GetDeptInfo
				// again.
				if (discPlaceNameEditText.getText().length() > 0) {
					
					GetDeptInfo(discPlaceNameEditText.getText().toString());// 把值传过来
					
				}
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			public void afterTextChanged(Editable s) {
			}
		};
		discPlaceNameEditText.addTextChangedListener(watcher);
	}
	
	/**
	 * 删除车次事件监听器
	 */
	View.OnClickListener voyageDeleteListener = new View.OnClickListener() {
		
		public void onClick(View v) {
			Boolean isChecked=false;//默认未选中
			if(mVoyageListAdapter == null){
				return;
			}
			// The adapter keeps an entry only for checked positions, so the map size equals the
			// number of checked rows; with rows 1 and 4 checked the size is 2 and the second toast
			// is shown.
			HashMap<Integer, Boolean> state = mVoyageListAdapter.state;
			if(state.size() ==0){
				Toast.makeText(VoyageListActivity.this, "未选中任何车次！",
						Toast.LENGTH_SHORT).show();
				return;
			}else if(state.size() >1){
				Toast.makeText(VoyageListActivity.this, "每次只能删除一个车次！",
						Toast.LENGTH_SHORT).show();
				return;
			}	

			// Since exactly one position is checked, only one index gives a non-null value;
			// state.get returns null for every unchecked row.
			for(int i =0; i<mVoyageListAdapter.getCount();i++){
				isChecked = state.get(i);
				if(isChecked != null){// 车次选中			
					HashMap<String, Object> map = (HashMap<String, Object>) mVoyageListAdapter.getItem(i);
					mVoyageId = (String)map.get("VoyageId");
					// The dialog opened here is cancelled by DeleteVoyagehandler on both success
					// and failure.
					DialogUtil.createDialog("系统提示", "车次删除中...",VoyageListActivity.this);
					new DeleteVoyageThread(DeleteVoyagehandler).start();
				}
			}
		}
	};
	
	/**
	 * 编辑车次事件监听器
	 */
	View.OnClickListener voyageEditListener = new View.OnClickListener() {
		
		public void onClick(View v) {
			if(mVoyageListAdapter == null){
				return;
			}
			HashMap<Integer, Boolean> state = mVoyageListAdapter.state;
			if(state.size() ==0){
				Toast.makeText(VoyageListActivity.this, "未选中任何车次！",
						Toast.LENGTH_SHORT).show();
				return;
			}else if(state.size() >1){
				Toast.makeText(VoyageListActivity.this, "每次只能修改一个车次！",
						Toast.LENGTH_SHORT).show();
				return;
			}	
			for(int i =0; i<mVoyageListAdapter.getCount();i++){
				Boolean isChecked = state.get(i);
				if(isChecked != null){// 车次选中			
					HashMap<String, Object> map = (HashMap<String, Object>) mVoyageListAdapter.getItem(i);
					String mLoadEtdString = (String)map.get("LoadEtd");
					String mDiscPlaceNameString = (String)map.get("DiscPlaceName");
					String mVoyageIdString = (String)map.get("VoyageId");
					String mOrderCountString = (String)map.get("OrderCount");
					String mDriverNameString = (String)map.get("DriverName");
					String mDriverMobileString = (String)map.get("DriverMobile");
					String mTruckCodeString = (String)map.get("TruckCode");
					String mTotalAmountString = (String)map.get("TotalAmount");
					String mPrepayAmountString = (String)map.get("PrepayAmount");
					String mVoyageRemarkString = (String)map.get("VoyageRemark");
				
					// Copies the selected row into the "VoyageHdrData" preferences so the started
					// activity can read it; IsExist marks it as an existing voyage, and commit
					// writes synchronously before startActivity.
					SharedPreferences pre = getSharedPreferences("VoyageHdrData",MODE_PRIVATE);
					SharedPreferences.Editor editor = pre.edit();
					editor.putString("LoadEtd", mLoadEtdString);
					editor.putString("DiscPlaceName", mDiscPlaceNameString);
					editor.putString("VoyageId", mVoyageIdString);
					editor.putString("OrderCount", mOrderCountString);
					editor.putString("DriverName", mDriverNameString);
					editor.putString("DriverMobile", mDriverMobileString);
					editor.putString("TruckCode", mTruckCodeString);
					editor.putString("TotalAmount", mTotalAmountString);
					editor.putString("PrepayAmount", mPrepayAmountString);	
					editor.putString("VoyageRemark", mVoyageRemarkString);	
					editor.putBoolean("IsExist", true);	
					editor.commit();
					 
					
					//修改车次时标志位为1
					IsEdit = 1;		
					
					// 向编辑车次界面传数据
					Intent intent = new Intent(VoyageListActivity.this,OrderLoadingActivity.class);				
					startActivity(intent);		
					return;
				}
			}
		}
	};
	
	 /**
     * 删除车次请求
     * @param mVoyageId
     * @return
     */
    private ErrorList removeVoyage(String mVoyageId) {
    	VoyageHttpRequest mVoyageHttpRequest = new VoyageHttpRequest();
    	JSONStringer jsonData;
    	
    	try {
			// Builds the request body: the voyage id and user details from preferences, with the
			// remaining fields sent as fixed strings.
			jsonData = new JSONStringer()
			   .object()
			   .key("delMode").value("2")
			   .key("voyageId").value(mVoyageId)
	  		   .key("default1").value("")
			   .key("default2").value("")
			   .key("default3").value("")
			   .key("default4").value("")
			   .key("default5").value("")
			   .key("deptName").value(mDeptName)
			   .key("userCode").value(mEmpCode)
			   .key("userName").value(mEmpName)
			   .key("ipAddress").value("")
			   .key("machineName").value(mMobileNo)
			   .key("xLong").value("0")
		       .key("yLati").value("0")
		       .endObject();
			// DeleteVoyageThread treats a null ErrorList from this call as a successful delete.
			return CommonUtil.getErrorList(mVoyageHttpRequest.removeVoyageHdrRequest(mURL,"RemoveVoyageHdr", jsonData.toString()));
		} catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e){
    		e.printStackTrace();
    	}
		// Any exception yields an ErrorList too. DeleteVoyageThread reports only a null result
		// (the empty reply) with what = 1 and any non-null ErrorList with what = -1.
		ErrorList errorList = new ErrorList();
		errorList.ErrorInfo = "车次删除失败!";
		return errorList;
    }
	
    private List<VoyageHdr> getVoyageHdrData(){
    	List<VoyageHdr> voyageHdrList = new ArrayList<VoyageHdr>();
    	VoyageHttpRequest mVoyageHttpRequest = new VoyageHttpRequest();
    	// Called from ProgressThread, so the field text is read on the worker thread.
    	String discPlace = discPlaceNameEditText.getText().toString();
    	
    	try {
    		// An empty field becomes "无" so the last path segment is never empty; for user code
    		// A01 and a blank field the suffix is "ValidateVoyageIsLoaded/A01/无".
    		discPlace = discPlace.equals("")? "无" : discPlace;
    		String urlSuffix = "ValidateVoyageIsLoaded/"+mEmpCode+"/"+discPlace;
    		JSONArray jsonArray = mVoyageHttpRequest.getVoyageRequest(mURL,urlSuffix);
    		
    		// A null reply gives an empty list, which handler reports as "no voyages found".
    		if(jsonArray == null){
    			return voyageHdrList;
    		}
    		
    		for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObj = jsonArray.getJSONObject(i);
    			Gson gson = new Gson();
    			// Gson maps each array element onto VoyageHdr; if one element fails, the loop
    			// stops and the elements already parsed are still returned.
    			voyageHdrList.add(gson.fromJson(jsonObj.toString(), VoyageHdr.class));    			
			}    		
    	} catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e){
    		e.printStackTrace();
    	}
    	return voyageHdrList;
    }
	
	/**
	 * 更新车次信息
	 * @param voyageHdrList
	 */
	private void updateVoyageListView(List<VoyageHdr> voyageHdrList) {
		// The maps are rebuilt from scratch, so rows from the previous search never remain.
		mVoyageHdrMapList.clear();
	
		for (VoyageHdr voyageHdr : voyageHdrList) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("VoyageId", voyageHdr.VoyageId);
			item.put("LoadEtd", voyageHdr.LoadEtd);
			item.put("VoyageNo", voyageHdr.VoyageNo);
			item.put("DiscPlaceName", voyageHdr.DiscPlaceName);
			item.put("OrderCount", voyageHdr.OrderCount);
			item.put("TotalKgs",voyageHdr.TotalKgs);
			item.put("DriverName", voyageHdr.DriverName);
			item.put("DriverMobile", voyageHdr.DriverMobile);
			item.put("TruckCode", voyageHdr.TruckCode);
			item.put("TotalAmount", voyageHdr.TotalAmount);
			item.put("PrepayAmount", voyageHdr.PrepayAmount);
			item.put("InsUser", voyageHdr.InsUser);
			item.put("VoyageRemark", voyageHdr.VoyageRemark);
			item.put("AmountAlloc2", voyageHdr.AmountAlloc2);
			item.put("VoyageTypeMode", voyageHdr.VoyageTypeMode);
			mVoyageHdrMapList.add(item);
		}

		// A new adapter starts with an empty checked-state map, so every refresh, including the
		// one after a delete, clears the selection.
		mVoyageListAdapter = new VoyageListAdapter(VoyageListActivity.this,mVoyageHdrMapList, mEmpCode);
		voyageListView.setAdapter(mVoyageListAdapter);
		// Zero is a transparent cache colour hint.
		voyageListView.setCacheColorHint(0);
	}	
	
	/**
	 * Matches the uppercased input against the local department table. Each suggestion joins
	 * columns 3, 2 and 1 with "-". When nothing matches, the previous suggestions and COUNTRIES
	 * are left unchanged. The cursor and the database are closed in either case.
	 */
	public void GetDeptInfo(String deptname) {
		
		// The query uses the uppercased input; typing "ab" searches for "AB".
		String deptNameString = deptname.toUpperCase();
		// This database handle is closed at the end of the method, after the cursor from select
		// has been read.
		SQLiteDatabase db = deptInfoAccess.getReadableDatabase();
		Cursor cursor = deptInfoAccess.select(deptNameString);
		
		if (cursor.getCount() > 0) {
			// The array is sized to the cursor's row count so each row fills exactly one slot.
			COUNTRIES = new String[cursor.getCount()];// 数组的大小为curosr的大小
			int i = 0;
			while (cursor.moveToNext()) {
				String publicNameString = cursor.getString(3);
				
				// 把一条记录有3个组成部分组合起来
				COUNTRIES[i] = publicNameString+"-"+cursor.getString(2)+"-"+cursor.getString(1);
				i++;
			}
			// Suggestions appear once the user has typed at least two characters.
			discPlaceNameEditText.setAdapter(new PhonesAdapter<String>(this,R.layout.dept_item_list, COUNTRIES)); // listview
																														// 装入
																														// adapter
			discPlaceNameEditText.setThreshold(2); // threshold  代表从第二个字母开始提示。
		}
		cursor.close();
		db.close();// 关闭
	}	

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case PROGRESS_DIALOG:
			// ProgressDialog.show displays the dialog at once; returning it lets the activity
			// cache it under this id so that dismissDialog(PROGRESS_DIALOG) can find it.
			ProgressDialog progressDialog = ProgressDialog.show(
					VoyageListActivity.this, "温馨提示", "加载中，请稍候......",
					true);
			return progressDialog;
		default:
			return null;
		}
	}
	
	/**
	 * 显示错误信息对话框
	 * 
	 * @param errorMsg
	 */
	private void ShowErrorDialog(String errorMsg) {
		// A single OK button that only closes the dialog.
		new AlertDialog.Builder(VoyageListActivity.this).setTitle("错误提示")
				.setMessage(errorMsg).setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
							return;
						}
					})
				.create().show();
	}
	
	/*
	 * 隐藏软键盘
	 */
	private void hiddleKeyBoard(){
	    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	    // The window token comes from the focused view, so nothing is hidden when no view has
	    // focus.
	    View view = getCurrentFocus();  
	    if (null != view) {
	        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);  
	    }	
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mFinishReceiver);            //注销 BroadcastReceiver
	}	
	
	private class ProgressThread extends Thread {
		private final Handler handler;

		public ProgressThread(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void run() {
			try {
				// 获取所有车次数据
				mVoyageHdrList = getVoyageHdrData();				
				
			} catch (Exception e) {
				Message msg = handler.obtainMessage();
				Bundle data = new Bundle();
				data.putInt("state", STATE_ERROR);
				msg.setData(data);
				handler.sendMessage(msg);
			}
			// Posted after mVoyageHdrList is assigned, so handler reads the new list.
			Message msg = handler.obtainMessage();
			Bundle data = new Bundle();
			data.putInt("state", STATE_FINISH);
			msg.setData(data);
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * 用来更新车次列表
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			// getInt returns 0 when the key is missing, which matches neither case, so such a
			// message is ignored.
			int state = msg.getData().getInt("state");
			switch (state) {			
			case STATE_FINISH:
				// An empty result still goes through updateVoyageListView, which clears the rows
				// shown before.
				if(mVoyageHdrList.size() == 0){
					ShowErrorDialog("未查询到任何车次");
				}
				updateVoyageListView(mVoyageHdrList);
				dismissDialog(PROGRESS_DIALOG);
				break;
			case STATE_ERROR:
				dismissDialog(PROGRESS_DIALOG);
				Toast.makeText(getApplicationContext(), "数据查询错误!",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	
	/**
	 * Reports the outcome with STATE_FINISH or STATE_ERROR; any exception is reported as STATE_ERROR.
	 */
	private class DeleteVoyageThread extends Thread {
		private final Handler handler;

		public DeleteVoyageThread(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void run() {
			try {
				// removeVoyage turns exceptions into a non-null ErrorList, so null here means only
				// that the service reply produced no ErrorList.
				ErrorList errorList = removeVoyage(mVoyageId);
				
				if(errorList == null){
					Message msg = Message.obtain();
					msg.what = STATE_FINISH;
					msg.obj="";
					handler.sendMessage(msg);
				}else{
					Message msg = Message.obtain();
					msg.what = STATE_ERROR;
					msg.obj="";
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				Message msg = Message.obtain();
				msg.what = STATE_ERROR;
				msg.obj="";
				handler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * 删除进度Handler
	 */
	private final Handler DeleteVoyagehandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case STATE_ERROR:
				DialogUtil.cancelDialog();
				
				Toast.makeText(getApplicationContext(), "车次删除失败!",
						Toast.LENGTH_SHORT).show();				
				break;
			case STATE_FINISH:
				// Removes the deleted voyage from the cached list by id; the break straight after
				// remove stops the for-each before it steps again over the changed list, which
				// would throw ConcurrentModificationException.
				for(VoyageHdr voyageHdr: mVoyageHdrList){
					if(mVoyageId.equals(voyageHdr.VoyageId)){
						mVoyageHdrList.remove(voyageHdr);
						break;
					}
				}
				
				// Redraws from the cached list instead of querying the service again.
				updateVoyageListView(mVoyageHdrList);
				DialogUtil.cancelDialog();
				break;
			}
		}
	};	
}
