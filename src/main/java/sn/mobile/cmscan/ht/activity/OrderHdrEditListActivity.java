/*
 * Shows the waybills that match the search criteria passed in the launching Intent, and lets the
 * user open one for editing or print its waybill and labels. Each time the screen starts, onStart
 * binds the views and listeners and reads user, printer and server settings from
 * SharedPreferences. It then opens a loading dialog and starts ProgressThread. That thread runs
 * queryOrderHdr, which builds a slash-separated request path, fetches a JSON array and maps its
 * rows to OrderHdr, then posts a state message to handler, which fills the list or shows a toast
 * and closes the dialog. The edit and print buttons both read the adapter's selection map and act
 * only when exactly one row is selected.
 */
package sn.mobile.cmscan.ht.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sn.mobile.cmscan.ht.entity.FilterOrderHdr;
import sn.mobile.cmscan.ht.entity.OrderHdr;
import sn.mobile.cmscan.ht.entity.OrderSearchList;
import sn.mobile.cmscan.ht.method.OrderHdrHttpRequest;
import sn.mobile.cmscan.ht.print.PrintOrder;
import sn.mobile.cmscan.ht.util.Adapter_Activity;
import sn.mobile.cmscan.ht.util.CommonUtil;
import sn.mobile.cmscan.ht.util.DialogUtil;

/**
 * 运单修改列表显示
 * @desc 列表显示需要修改的数据
 *
 */
public class OrderHdrEditListActivity extends Adapter_Activity {

	/**
	 * Values carried under the "state" key of the Bundle that ProgressThread sends; handler
	 * switches on them.
	 */
	private static final int STATE_ERROR = -1;  //失败
    private static final int STATE_FINISH = 1;  //完成
    /**
     * Dialog id that onCreateDialog answers with a spinner-style progress dialog; any other id
     * gets null.
     */
    private static final int PROGRESS_DIALOG = 1;
	private Context context = this;

	private String mManageTel = null;
	private String mOrderNo = null; 
	private String mDeptId = null, mDeptName = null, mEmpCode = null,mEmpName = null, mMobileNo = null;
	private int mPrintType = 0;
	private String mTotalQty = null;     //货物总数
	private String mBillDeptName = null; //客户名称
	private String mContractNo = null; 	//协议号
	/**
	 * Integer form of the selected row's TotalQty, used as the upper bound when IsPrintLabelCheck
	 * validates the label range.
	 */
	private int mPrinttotalQty = 0;//打印货物数量。
	private List<OrderHdr> mOrderHdrList = null;
	private OrderSearchList orderSearchList;
	/**
	 * Row maps shown by the adapter. initListView appends to this list, so onStart clears it
	 * before each reload.
	 */
	private final ArrayList<HashMap<String, Object>> mOrderNoMapList = new ArrayList<HashMap<String, Object>>();
	private String blueOrderAddr, blueLabelAddr; //保存 蓝牙信息
	private PrintOrder mPrintOrder;  //打印
	private int AddrInfoType = 1;
	private String YDWIFIString = null;
	private String BQWIFIString = null;	
	private OrderHdrEditAdapter mOrderHdrEditAdapter;
	
	private ListView ordeHdrListView;  //订单列表
	private Button orderEditButton;    //订单修改按钮
	private CheckBox printOrderBox;		//是否打印运单
	private Button printOrderButton;	//运单打印按钮
	private CheckBox printLableBox;		//是否打印标签
	private EditText printOrderLableCountStartEdit; //打印标签起始编号
	private EditText printOrderLableCountEndEdit; //打印标签截止编号
	private String mUrl = null;	
	/**
	 * First and last label numbers that Print passes to FilterOrderHdr; IsPrintLabelCheck sets
	 * both before Print runs.
	 */
	int mPrintCountStartLabel;
	int PrintTotalQtyLable;
	int PrintLableCount;
	/**
	 * 消息线程处理
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			Bundle b = msg.getData();
            int state = b.getInt("state");
            switch (state) {
              case STATE_ERROR:  //显示查询错误
              		DialogUtil.cancelDialog();
					Toast.makeText(OrderHdrEditListActivity.this.context, "数据查询错误!", Toast.LENGTH_SHORT).show();
					break;
              case STATE_FINISH: //显示查询运单列表
            	    // A null result (no array returned) and an empty list both end in the "no
            	    // waybill found" toast.
            	    if((mOrderHdrList != null) && (mOrderHdrList.size() != 0)){
            	    	initListView(mOrderHdrList);
            	    }else{
						Toast.makeText(OrderHdrEditListActivity.this.context, "没有查询到运单!", Toast.LENGTH_SHORT).show();
					}
            	    // The loading dialog opened in onStart is closed here after either branch.
            	    DialogUtil.cancelDialog();
	            break;
            }
		}
	};
	
	public static String ErrorMessage;
	/**
     * Called when the activity is first created.
     */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.order_hdr_edit_list);
		// The search criteria arrive as a Serializable extra keyed by the OrderSearchList class
		// name; queryOrderHdr reads them later on the worker thread.
		orderSearchList = (OrderSearchList)this.getIntent().getExtras().getSerializable(OrderSearchList.class.getName());
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}


	/**
	 * Opens the single selected waybill in OrderYuWinActivity with OperatorType 1 and request code
	 * 20.
	 */
	View.OnClickListener orderEditListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(mOrderHdrEditAdapter == null) return;
			// The code treats the map's size as the number of checked rows, and a non-null entry
			// at a position as that row being checked.
			HashMap<Integer, Boolean> state = mOrderHdrEditAdapter.state;
			int state_size = state.size();
			if(state_size == 0){
				Toast.makeText(OrderHdrEditListActivity.this, "未选中任何运单！", Toast.LENGTH_SHORT).show();
				return;
			}
			if(state.size() > 1){
				Toast.makeText(OrderHdrEditListActivity.this, "每次只能修改一个运单！", Toast.LENGTH_SHORT).show();
				return;
			}
			// Scans positions for the first checked row and stops after launching the edit screen
			// for it.
			for(int i=0; i < mOrderHdrEditAdapter.getCount();i++){
				if (state.get(i) != null) {
					String orderId = null;
					String orderNo = null;
					@SuppressWarnings("unchecked")
					HashMap<String, Object> map = (HashMap<String, Object>)mOrderHdrEditAdapter.getItem(i);
					orderId = (String)map.get("OrderId");
					orderNo = (String)map.get("OrderNo");
					Intent intent = new Intent(OrderHdrEditListActivity.this,OrderYuWinActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("OrderId", orderId);
					bundle.putString("OrderNo", orderNo);
					bundle.putInt("OperatorType", 1);
					intent.putExtras(bundle);
					startActivityForResult(intent,20);
					break;
				}
			}
		}
	};
	
	@Override
    protected void onStart() {
        super.onStart();
        this.initView();
        this.initListener();
        this.getUserInfo();
        // Clears rows from an earlier load so that the appending initListView does not list them
        // twice when the activity restarts.
        if(mOrderNoMapList.size()>0){
        	mOrderNoMapList.clear();
        	mOrderHdrList.clear();
        }
        DialogUtil.createDialog("系统提示", "数据加载中...", this);
        // The worker thread reports back through handler, which closes the dialog opened above.
        new ProgressThread(handler).start();
    }
    
	
    /**
     * Reads login details, the two Bluetooth printer addresses (an empty string when unset) and
     * the server base URL that queryOrderHdr uses.
     */
    private void getUserInfo() {
		SharedPreferences userInfo = this.getSharedPreferences("UserLoginInfo", Context.MODE_PRIVATE);
    	mDeptId = userInfo.getString("DeptId", null);
    	mEmpCode = userInfo.getString("EmpCode",null);
    	mEmpName = userInfo.getString("EmpName", null);
    	mDeptName = userInfo.getString("DeptName", null);
    	mManageTel = userInfo.getString("ManageTel", null);
    	SharedPreferences infoType = context.getSharedPreferences("AddrInfoType",Context.MODE_PRIVATE);
    	blueOrderAddr = infoType.getString("OrderMacAddr", "");
    	blueLabelAddr = infoType.getString("LabelMacAddr", "");
    	SharedPreferences URL = getSharedPreferences("URLType",Context.MODE_PRIVATE);
    	mUrl = URL.getString("URLType", null);
    	
	}


	private void initView() {
    	ordeHdrListView = (ListView)findViewById(R.id.order_edit_list_orderNoList);
    	orderEditButton = (Button)findViewById(R.id.order_edit_list_editBtn);
    	printLableBox = (CheckBox)findViewById(R.id.PrintOrderLiablecheckBox);
    	printOrderLableCountStartEdit = (EditText)findViewById(R.id.editListLableStartCount);
    	printOrderLableCountEndEdit = (EditText)findViewById(R.id.editListLableEndCount);
    	printOrderBox = (CheckBox)findViewById(R.id.PrintOrdercheckBox);
    	printOrderButton = (Button)findViewById(R.id.PrintOrderButton);
	}


	private void initListener() {
		orderEditButton.setOnClickListener(orderEditListener);
		printOrderButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if(mOrderHdrEditAdapter == null) return;
					HashMap<Integer, Boolean> state = mOrderHdrEditAdapter.state;
					if(state.size() == 0){
						Toast.makeText(OrderHdrEditListActivity.this, "未选中任何运单！", Toast.LENGTH_SHORT).show();
						return;
					}
					if(state.size() > 1){
						Toast.makeText(OrderHdrEditListActivity.this, "每次只能打印一个运单！", Toast.LENGTH_SHORT).show();
						return;
					}
					// For the single checked row, copies the order number, quantity, customer and
					// contract into the fields that IsPrintLabelCheck and Print read.
					for(int i=0; i < mOrderHdrEditAdapter.getCount();i++){
						if (state.get(i) != null) {
							@SuppressWarnings("unchecked")
							HashMap<String, Object> map = (HashMap<String, Object>)mOrderHdrEditAdapter.getItem(i);
							mOrderNo = (String)map.get("OrderNo");
							mTotalQty=(String)map.get("TotalQty");
							// parseInt throws on a missing or non-numeric TotalQty; the catch
							// below turns that into a print-error dialog.
							mPrinttotalQty =Integer.parseInt(mTotalQty);
							mBillDeptName=(String)map.get("BillDeptName");
							mContractNo=(String)map.get("ContractNo");
							mPrintType = 0;
							// At least one of the waybill and label boxes must be checked before
							// the range is validated.
							if(!printOrderBox.isChecked()  && !printLableBox.isChecked()){
								Toast.makeText(OrderHdrEditListActivity.this, "请选择打印运单还是标签！", Toast.LENGTH_SHORT).show();
								return;
							}
							
							// Print runs only if validation passes; validation also fills
							// mPrintCountStartLabel and PrintTotalQtyLable.
							if(IsPrintLabelCheck(mPrinttotalQty)){
								Print();
							}
							break;
							}
						}
				} catch (Exception e) {
					CommonUtil.ShowErrorDialog(OrderHdrEditListActivity.this, "打印错误,请重试!");
				}				
			}
			
		});
	}

    			 

	/**
	 * Packs the checked options, the order number and the label range into a FilterOrderHdr with
	 * printType 2, then hands it to a new PrintOrder kept in mPrintOrder.
	 */
	private void Print(){
		FilterOrderHdr filt = new FilterOrderHdr();
		filt.isPrintOrder = printOrderBox.isChecked();
		filt.isPrintLabel = printLableBox.isChecked();
		filt.orderNo = mOrderNo;
		filt.startLabel = mPrintCountStartLabel;
		filt.endLabel = PrintTotalQtyLable;
		filt.printType = 2;
		mPrintOrder = new PrintOrder(context,filt);
	}
	
	
	//是否打印标签，如果是，判断是否有开始数目结束数目
	private boolean IsPrintLabelCheck(int PrintTotalQty) {  
			// If both range fields are empty, the whole label set is printed: the start is 1 and
			// the end equals the total, so a total of 5 gives labels 1 to 5. Otherwise a blank
			// field counts as 0.
			if(!TextUtils.isEmpty(printOrderLableCountStartEdit.getText()) || !TextUtils.isEmpty(printOrderLableCountEndEdit.getText())){
			String StartString;
			String EndString;
		try {
				StartString = printOrderLableCountStartEdit.getText().toString();
				EndString = printOrderLableCountEndEdit.getText().toString();
				// A blank field becomes "0", so filling only one field fails the zero check below.
				// For example, start 2 with the end blank gives an end of 0 and the "cannot be 0"
				// toast.
				if (StartString.equals("") || StartString == null) {
					StartString = "0";
				}
				if (EndString.equals("") || EndString == null) {
					EndString = "0";
				}
			this.mPrintCountStartLabel=Integer.parseInt(StartString);
			this.PrintTotalQtyLable=Integer.parseInt(EndString);
			}
			catch (Exception e) {
				// On non-numeric input the error dialog is shown, and the checks below then run on
				// whatever values the fields already held.
				CommonUtil.ShowErrorDialog(OrderHdrEditListActivity.this, "打印错误,请输入起始和结束标签范围！");
			}
			// The checks run in this order: both values nonzero, start not above the total, end
			// not above the total. For example, with a total of 5, start 2 and end 6 fail on the
			// end check, while start 2 and end 5 pass.
			if((this.mPrintCountStartLabel == 0  || this.PrintTotalQtyLable == 0 ))
			{
				
				Toast.makeText(this, "起始和结束不能为  0 ！", Toast.LENGTH_SHORT).show();
				return false;
			}else if(this.mPrintCountStartLabel > PrintTotalQty)
			{
				Toast.makeText(this, "开始标签不能大于总件数！", Toast.LENGTH_SHORT).show();
				return false;
			}else if(this.PrintTotalQtyLable> PrintTotalQty){
			Toast.makeText(this, "结束标签不能大于总件数！", Toast.LENGTH_SHORT).show();
			return false;
		}else if( (this.mPrintCountStartLabel != 0) && (this.PrintTotalQtyLable==0 ))
			{
				Toast.makeText(this, "结束标签必须大于0！", Toast.LENGTH_SHORT).show();
				return false;
			}else
			if( (this.mPrintCountStartLabel == 0) && (this.PrintTotalQtyLable!=0))
			{
				Toast.makeText(this, "开始标签必须大于0！", Toast.LENGTH_SHORT).show();
				return false;
			}else{
				return true;
			}
			} else {
			this.mPrintCountStartLabel = 1;
			this.PrintTotalQtyLable = PrintTotalQty;
			return true;

		}


		}  
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Releasing the back key finishes this screen.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
		}
		return super.onKeyUp(keyCode, event);
	}
	
	/**
	 * 显示运单列表
	 */
	private void initListView(List<OrderHdr> mOrderHdrList){
		for(OrderHdr orderHdr : mOrderHdrList){
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("OrderId", orderHdr.OrderId);
			map.put("OrderNo", orderHdr.OrderNo);
			map.put("OrderStatus", orderHdr.OrderStatus);
			map.put("DiscDeptName", orderHdr.DiscDeptName);
			map.put("ItemName", orderHdr.ItemName);
			map.put("TotalQty", orderHdr.TotalQty);
			map.put("AmountFreight", orderHdr.AmountFreight);
			map.put("ContractNo", orderHdr.ContractNo);
			map.put("AmountCod", orderHdr.AmountCod);
			map.put("OrderRemark", orderHdr.OrderRemark);
			mOrderNoMapList.add(map);
		}
		// On each load, a new adapter over the shared map list replaces the previous one.
		mOrderHdrEditAdapter = new OrderHdrEditAdapter(this, mOrderNoMapList);
		ordeHdrListView.setAdapter(mOrderHdrEditAdapter);
		// A cache color hint of 0 makes the list's scrolling cache background transparent.
		ordeHdrListView.setCacheColorHint(0);	
	}
	
	/**
	 * 开始查询
	 */
	private List<OrderHdr> queryOrderHdr(){
		List<OrderHdr> orderHdrList = new ArrayList<OrderHdr>();
		OrderHdrHttpRequest orderHdrWebService = new OrderHdrHttpRequest();
		String queryData = "";
		String orderStatus = "";
		String orderStartDate = "";
		String orderEndDate = "";
		JSONArray jsonArray;
		// Status 10 is sent as the literal 无 in the path; any other status is sent as its number.
		if(orderSearchList.orderStatus == 10){
			orderStatus = "无";
		}else{
			orderStatus = orderSearchList.orderStatus +"";
		}
		orderStartDate = orderSearchList.orderDate;
		orderEndDate = orderSearchList.endDate;
		

		// Each criterion becomes one path segment, in fixed order, after the department name.
		// Values are concatenated as they are, so a null field appears as the text "null".
		queryData = "GetEditOrderInfo/"+mDeptName+"/"+orderSearchList.orderNo + "/"
				                          +orderSearchList.discDeptName + "/"
				                          +orderSearchList.currentDeptName+ "/"
				                          +orderSearchList.shipper + "/"
				                          +orderSearchList.shipperMobile + "/"
				                          +orderStatus + "/"
				                          +orderStartDate + "/"
				                          +orderEndDate + "/"
				                          +orderSearchList.isNeedMidway;

		try {
			
			// The request goes to the base URL that getUserInfo read into mUrl.
			jsonArray = orderHdrWebService.queryOrderHdrListRequest(mUrl,queryData);
			//如果返回null，则说明没有数据
			if(jsonArray == null){
				Toast.makeText(OrderHdrEditListActivity.this, "未查询到任何运单！" , Toast.LENGTH_SHORT).show();
				return null;
			}
			for (int i = 0; i < jsonArray.length(); i++) {
				OrderHdr orderHdr;
				JSONObject rowObj = jsonArray.getJSONObject(i);
				// Each row is mapped to OrderHdr by Gson from the row's JSON text.
				orderHdr = new Gson().fromJson(rowObj.toString(), OrderHdr.class); 
				orderHdrList.add(orderHdr);
			}
		} catch (JSONException e) {
			ShowErrorDialog("查询错误："+ e.getMessage());
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return orderHdrList;
	}
	
	/**
	 * Worker that runs the blocking query off the main thread and reports the outcome to the
	 * handler as STATE_FINISH or STATE_ERROR.
	 */
	private class ProgressThread extends Thread {

        // Message handler used by thread to interact with UI thread
        private final Handler handler;
        
        // Constructor
        public ProgressThread(Handler h) {
            handler = h;
        }

        // Override thread's run()
        @Override
        public void run() {
            try {
                // The result is stored in the field that handler reads when the STATE_FINISH
                // message arrives.
                mOrderHdrList = queryOrderHdr();
                // Send a message to the Handler on the UI thread which will
                // handle these changes to the UI.
                Message msg = handler.obtainMessage();
                Bundle b = new Bundle();
                b.putInt("state", STATE_FINISH);
                msg.setData(b);
                handler.sendMessage(msg);
            } catch (Exception e) {
            	// Any exception escaping the query is reported as STATE_ERROR, which closes the
            	// dialog and shows the query-error toast.
            	Message msg = handler.obtainMessage();
                Bundle b = new Bundle();
                b.putInt("state", STATE_ERROR);
                msg.setData(b);
                handler.sendMessage(msg);
            }
        }
    }
    
    @Override
	protected Dialog onCreateDialog(int id) {
    		switch (id) {
	          case PROGRESS_DIALOG:
	              return ProgressDialog.show(this, "温馨提示", "加载中，请稍候......", true);
	          default:
	              return null;
          }
	}

	/**
	 * Shows a one-button alert whose button only dismisses it.
	 */
	private void ShowErrorDialog(String errorMessage){
		new AlertDialog.Builder(this)
		.setTitle("错误提示")
		.setMessage(errorMessage)
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		}).create().show();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
    	// Key code 4 is KEYCODE_BACK. It opens MainMenuActivity, tags the intent with this
    	// activity's name and finishes; onKeyUp also finishes on the back key's release.
    	if(keyCode==4){
    		Intent intent = new Intent(OrderHdrEditListActivity.this,MainMenuActivity.class);
    		intent.putExtra("mActivity", "OrderHdrEditListActivity");
			startActivity(intent);
			finish();
    	}
        	return false;
    }
}
