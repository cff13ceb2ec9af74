/*
 * Looks up one waybill by its number and shows its status, departments, times, parties, fees and
 * receipt flags on a single form. It also lets the user call or text the phone number shown on the
 * form. A search tap opens a progress dialog and starts ProgressThread, which fetches the waybill
 * through OrderHdrHttpRequest using the base URL read in initView, stores the parsed list in
 * mOrderHdrList and posts a state code to mLoginHandler. The handler runs on the main looper,
 * closes the dialog, and then either fills the form or shows an error toast. The phone field is
 * seeded at startup from a file in app storage that is deleted after reading, and the result
 * fields are emptied when the waybill box is cleared and again in onDestroy.
 */
package sn.mobile.cmscan.ht.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sn.mobile.cmscan.ht.entity.OrderHdr;
import sn.mobile.cmscan.ht.method.OrderHdrHttpRequest;
import sn.mobile.cmscan.ht.util.Adapter_Activity;
import sn.mobile.cmscan.ht.util.CommonUtil;
import sn.mobile.cmscan.ht.util.DialogUtil;

public class OrderSearchActivity extends Adapter_Activity implements
		View.OnClickListener{
	
	private Button messageBtn;// 向客户发送短信
	private Button searchBtn;// 查询按钮
	private Button callNumberBtn;// 拨打电话按钮
	private EditText itemStatusTxt;// 当前状态单态框
	private EditText orderTxt;// 运单信息
	private EditText discDeptTxt;// 寄件网点
	private EditText rcvTimeTxt;// 接收时间
	private EditText arriveTimeTxt;// 到达仓库时间
	private EditText shpTimeTxt;// 发运时间
	private EditText currentDeptTxt;// 当前网点
	private EditText shpPicTxt;// 发运网点 
	private EditText telNumberTxt;// 电话号码栏框
	private EditText mVoyageNoEdtTxt;
	/**CheckBox*/
	private CheckBox isForDeliveryChk;//
	private CheckBox isForHdChk;//
	
	/**控件EditText*/
	private EditText contractNoTxt;//支付帐号
	private EditText amountCodTxt;//代收货款
	
	private EditText shipperTxt;//寄件人
	private EditText consigneeTxt;//收件人
	
	private EditText amountFreightTxt;//运费
	private EditText amountShfTxt;//送货费
	private EditText amountBxfBzfTxt;//保险费,包装费
	private EditText amountOts1Txt;//其他费用
	
	/**支付方式*/
	private TextView  customerNameTbl;//支付帐号文本框,TextView
	private TextView  amountFreightPtTbl;//运费皮肤
	private TextView  amountShfPtTbl;//送货皮肤
	private TextView  amountBzfPtTbl;//包装费皮肤
	private TextView  amountOts1Tbl;//其它费皮肤
	
	/**回单方式*/
	private TextView hdModeTbl;
	
	private ImageView titleImg;
	private LinearLayout rootLayout;//根布局
	
	String phoneNumber = null;
	/**
	 * Company name of the last displayed waybill. sendMessage inserts it before the current
	 * department, and it stays null until a search has filled the form.
	 */
	String companyId = null;
	private static final String TAG = "OrderSearchActivity";

	String mDeptId = null;
	String mDeptName = null;
	String mEmpCode = null;
	String mEmpName = null;
	String mMobileNo = null;
	// 系统参数
	private String mURL = null;
	
	ConnectivityManager mConnManager = null;
	
	/**
	 * Shared between threads: ProgressThread assigns it before posting its message, and
	 * mLoginHandler reads it when handling STATE_FINISH, so the assignment must stay ahead of
	 * sendMessage.
	 */
	private List<OrderHdr> mOrderHdrList = null;//查询到的运单信息

	private final ArrayList<HashMap<String, Object>> mOrderNoMapList = new ArrayList<HashMap<String, Object>>();

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or the framework throws; this order
		// is what keeps the title bar removed.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.order_search);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
		// initView must run first because initListener and getComNumber both use the views it
		// looks up.
		initView();
		initListener();// 初始化监听
		getComNumber();// 获得电话号码
		
	}
	
	/**
	 * 处理查询线程返回的结果
	 * 1.查询成功 -1.查询错误
	 */
	private final Handler mLoginHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			// A bundle without "state" yields 0, which matches neither case, so such a message is
			// ignored and the progress dialog stays open.
			final int state = msg.getData().getInt("state");
			switch (state) {
				case STATE_FINISH://运单信息查询成功，并设置其值
					DialogUtil.cancelDialog();
					setViewContent(mOrderHdrList);
					break;
				case STATE_ERROR://查询错误
					Toast.makeText(OrderSearchActivity.this, "查询错误请重试！",Toast.LENGTH_SHORT).show();
					DialogUtil.cancelDialog();
					break;
			}

		}

	};
	
	/**
	 * Runs the network lookup off the main thread and reports through the given handler; the only
	 * view it touches is the waybill box it reads the number from.
	 */
	private class ProgressThread extends Thread {

		private final Handler loginhandler;
		// Class constructor
		public ProgressThread(Handler loginhandler) {
			this.loginhandler = loginhandler;
		}

		@Override
		public void run() {

			try {
				Message msg = null;
				Bundle content = null;
				
				mOrderHdrList = getOrderHdr("GetOrderData",orderTxt.getText().toString());
				
				// An empty list means the lookup or parsing failed, since getOrderHdr adds at most
				// one entry, so it is reported as STATE_ERROR just like a thrown exception.
				if (mOrderHdrList.size() != 0) {
					msg = loginhandler.obtainMessage();
					content = new Bundle();
					content.putInt("state", STATE_FINISH);
					msg.setData(content);
					loginhandler.sendMessage(msg);
				}else {
					msg = loginhandler.obtainMessage();
					content = new Bundle();
					content.putInt("state", STATE_ERROR);
					msg.setData(content);
					loginhandler.sendMessage(msg);
				}

			} catch (final Exception e) {
				Message msg = null;
				Bundle content = null;

				msg = loginhandler.obtainMessage();
				content = new Bundle();
				content.putInt("state", STATE_ERROR);
				msg.setData(content);
				loginhandler.sendMessage(msg);
			}

		}

	}

	/**
	 * Values carried under the "state" key of the messages sent to mLoginHandler.
	 */
	private static final int STATE_FINISH = 1;// 查询成功

	private static final int STATE_ERROR = -1;// 查询错误
	
	//获取电话号码
	private void getComNumber(){
		Context context = getApplicationContext();
		// getFilesDir is the app's private directory; the code reads the file as one phone number
		// per line.
		File file = new File(context.getFilesDir(), "Android.txt");
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(file));
			String centence = reader.readLine();
			Log.i(TAG, "phoneNumber="+centence);
			String lastNumber = centence;
			// Each line overwrites the field, so after the loop both the field and lastNumber hold
			// the last line; a file with three numbers leaves only the third on screen.
			while (centence != null) {
				telNumberTxt.setText("");
				telNumberTxt.setText(centence);
				lastNumber = centence;
				centence = reader.readLine();
			}
			// Deleting the file makes the number a one-time handoff, so reopening the screen does
			// not show it again. A missing file raises FileNotFoundException, which skips both the
			// delete and the carrier check.
			file.delete();
			String phoneTypeStr = CommonUtil.getMobileType(lastNumber);
			// Only the result "1" from CommonUtil.getMobileType shows the warning toast; any other
			// result is silent.
			if("1".equals(phoneTypeStr)){
				Toast.makeText(OrderSearchActivity.this, "被叫号码属于电信手机卡，请挂机后再查询运单信息！", Toast.LENGTH_LONG).show();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rootLayout://点击根布局
				hiddleKeyBoard();
				break;
			case R.id.searchBtn:// 点击查询按钮
				String orderCode = orderTxt.getText().toString();//获得运单号
				// An empty waybill number stops here, so no dialog is opened and no thread is
				// started.
				if(orderCode.equals("") || orderCode == null){
					Toast.makeText(OrderSearchActivity.this, "运单号为空,请输入运单号！",Toast.LENGTH_SHORT).show();
				}else{
					// The dialog is opened before the thread starts, so the handler's cancelDialog
					// finds it whichever state the thread reports.
					DialogUtil.createDialog("温馨提示", "查询中请稍候。。。", OrderSearchActivity.this);// 进度条提示
					// 查询数据信息
					// 使用运单号获取运单的信息
					ProgressThread progressThread = new ProgressThread(mLoginHandler);
					progressThread.start();
					

					hiddleKeyBoard();
				}
				
				break;
			case R.id.callNumberBtn://拨打电话按钮
				callPhoneNumber();//拨打电话
				break;
			case R.id.messageBtn://点击短信按钮
				sendMessage();//发送短信
				break;
			case R.id.titleImg://标题文字
				hiddleKeyBoard();
				break;
			default:
				break;
		}
	}
	
	
	/**
	 * Validates in this order: non-empty status, non-empty phone, exactly 11 characters, leading
	 * "1". The first failed check shows its toast and nothing else runs; an 11-character number
	 * starting with 1, with a status filled in, passes all checks and opens MessageActivity.
	 */
	private void sendMessage(){
		String orderNumber = orderTxt.getText().toString();// 运单信息
		String itemStatus = itemStatusTxt.getText().toString();// 当前状态单态框
		String currentDepartment = currentDeptTxt.getText().toString();//当前网点
		String telNumber = telNumberTxt.getText().toString();		
		
		if(itemStatus.equals("") || itemStatus == null){
			Toast.makeText(OrderSearchActivity.this, "货物信息为空！",Toast.LENGTH_SHORT).show();
		}else{
			if(telNumber.length() == 0){
				Toast.makeText(OrderSearchActivity.this, "手机号码不能为空！",Toast.LENGTH_SHORT).show();
			}else{
				if (telNumber.length() != 11) {// 手机号码必须为11位
    				Toast.makeText(OrderSearchActivity.this, "手机号码只能为11位",Toast.LENGTH_SHORT).show();
    			}else if(!telNumber.substring(0, 1).equals("1")){
    				Toast.makeText(OrderSearchActivity.this, "手机号码不合法,手机号码首位数为1",Toast.LENGTH_SHORT).show();
    			}else{
					
					// companyId comes from the last setViewContent call, so the message names the
					// company of the waybill most recently shown.
					String messageContent ="尊敬的客户您好!您发的货物(单号为"+orderNumber+")已到达"+companyId+currentDepartment+",当前货物处于"+itemStatus+"状态.";
    					
    				Intent intent = new Intent(OrderSearchActivity.this, MessageActivity.class);
    				
    				intent.putExtra("messageContent", messageContent);// 短信内容
    				intent.putExtra("phoneNumber", telNumber);// 电话号码
    				startActivityForResult(intent, 0);// 请求码为0
    			}		
			}			
		}
	}
	
	/**
	 * Every clickable view shares this activity as its listener, and onClick branches on the view
	 * id.
	 */
	private void initListener() {
		rootLayout.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
		callNumberBtn.setOnClickListener(this);
		messageBtn.setOnClickListener(this);

		titleImg.setOnClickListener(this);
		orderTxt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Only a fully emptied box clears the form; editing it to a different number keeps
				// the old result on screen until the next search.
				int length = orderTxt.getText().toString().length();
				if (length == 0) {
					clearViewContent();
				}
			}
		});

	}

	/**
	 * Fills every result field from the list. Each entry overwrites the previous one, so with
	 * several entries the last wins, though getOrderHdr supplies at most one. A null list only
	 * shows a toast, and an empty list changes nothing.
	 */
	private void setViewContent(List<OrderHdr> orderList) {
		if(orderList == null){
			Toast.makeText(OrderSearchActivity.this, "未查询到货物信息!",Toast.LENGTH_SHORT).show();
		}else{
			for(OrderHdr orderHdr:orderList){
				companyId = orderHdr.CompanyId;//公司名称
				
				itemStatusTxt.setText(orderHdr.OrderStatus);//当前状态
				discDeptTxt.setText(orderHdr.DiscDeptName);//寄件网点
				currentDeptTxt.setText(orderHdr.CurrentDeptName);//当前网点
				rcvTimeTxt.setText(orderHdr.RcvTime);//接收时间
				arriveTimeTxt.setText(orderHdr.ArriveTime);//到达仓库时间
				shpTimeTxt.setText(orderHdr.ShpTime);//发运时间
				shpPicTxt.setText(orderHdr.ShpPic);//发运网点
				contractNoTxt.setText(orderHdr.ContractNo);//合同帐号
				String customerName = orderHdr.CustomerName;
				
				// A present customer name is shown in parentheses beside the contract account, so
				// "ABC" becomes "(ABC)"; a null or empty name shows nothing.
				if(customerName == null || customerName.equals("")){
					customerName = "";
				}else{
					customerName = "("+customerName+")";
				}
				customerNameTbl.setText(customerName);//合同帐号文本框
				amountCodTxt.setText(orderHdr.AmountCod);//代收货款
				shipperTxt.setText(orderHdr.Shipper+","+orderHdr.ShipperMobile);	//寄件人,电话号码				
				consigneeTxt.setText(orderHdr.Consignee+","+orderHdr.ConsigneeMobile);//收件人,电话号码
				amountFreightTxt.setText(orderHdr.AmountFreight);//运费
				
				
				int amountFreightPt = orderHdr.AmountFreightPt;//运费皮肤
				// The freight payment type is labelled only for 1 to 4, the codes returnAmountPt
				// knows; any other value, including 0, blanks the label.
				if(amountFreightPt>=1&&orderHdr.AmountFreightPt<=4){
					amountFreightPt= orderHdr.AmountFreightPt;
					amountFreightPtTbl.setText("("+returnAmountPt(amountFreightPt)+")");
				}else{
					amountFreightPtTbl.setText("");
				}
				
				amountShfTxt.setText(orderHdr.AmountShf);//送货费
				int amountShfPt = orderHdr.AmountShfPt;//送货费状态
				
				// Unlike freight, this fee label and the two below only test for 0, so any nonzero
				// code is wrapped: 2 shows "(现付)", while a code outside 1 to 4 shows "()".
				if(amountShfPt==0){
					amountShfPtTbl.setText("");
				}else{
					amountShfPtTbl.setText("("+returnAmountPt(amountShfPt)+")");
				}
				
				// Insurance and packing fees share one field, joined by a comma.
				amountBxfBzfTxt.setText(orderHdr.AmountBxf+","+orderHdr.AmountBzf);//保险费，包装费
				int amountBzfPt = orderHdr.AmountBzfPt;//包装费状态
				if(amountBzfPt==0){
					amountBzfPtTbl.setText("");
				}else{
					amountBzfPtTbl.setText("("+returnAmountPt(amountBzfPt)+")");
				}
				
				amountOts1Txt.setText(orderHdr.AmountOts1);//其他费用
				int amountOts1Pt = orderHdr.AmountOts1Pt;//其他费用状态
				if(amountOts1Pt==0){
					amountOts1Tbl.setText("");
				}else{
					amountOts1Tbl.setText("("+returnAmountPt(amountOts1Pt)+")");
				}
				
				// Only the exact string "1" checks a box; null, "0" or any other value leaves it
				// unchecked.
				isForDeliveryChk.setChecked("1".equals(orderHdr.IsForDelivery)?true:false);//是否代收货款
				isForHdChk.setChecked("1".equals(orderHdr.IsForHd)?true:false);//运单是否已回单
				
				int hdMode = orderHdr.HdMode;//回单方式
				// Uses the same zero test as the fee labels, with returnHdMode supplying the text.
				if(hdMode==0){
					hdModeTbl.setText("");
				}else{
					hdModeTbl.setText("("+returnHdMode(hdMode)+")");
				}
				
				mVoyageNoEdtTxt.setText(CommonUtil.charDefaultEmpty(orderHdr.VoyageNo,""));		
			}
		}				
	}
	
	/**
	 * Empties the result fields when the waybill box is cleared. It leaves the phone number and
	 * voyage number in place, so a number loaded at startup survives a new search.
	 */
	private void clearViewContent() {
		//清空运单中包含的值
		itemStatusTxt.setText("");//当前状态
		discDeptTxt.setText("");//寄件网点
		currentDeptTxt.setText("");//当前网点
		rcvTimeTxt.setText("");//接收时间
		arriveTimeTxt.setText("");//到达仓库时间
		shpTimeTxt.setText("");//发运时间
		shpPicTxt.setText("");//发运网点
		contractNoTxt.setText("");//合同帐号
		customerNameTbl.setText("");//客户名称
		amountCodTxt.setText("");//代收货款	
		shipperTxt.setText("");//寄件人
		consigneeTxt.setText("");//收件人		
		amountFreightTxt.setText("");//运费 	
		amountFreightPtTbl.setText("");//运费皮肤
		amountShfTxt.setText("");//送货费		
		amountShfPtTbl.setText("");//送货费皮肤		
		amountBxfBzfTxt.setText("");//保险费，包装费		
		amountBzfPtTbl.setText("");//包装费皮肤	
		amountOts1Txt.setText("");//其他费用
		amountOts1Tbl.setText("");//其他费用皮肤		
		isForDeliveryChk.setChecked(false);//是否代收货款
		isForHdChk.setChecked(false);//运单是否已回单
		hdModeTbl.setText("");
	}
	
	/**
	 * Same as clearViewContent, but it also empties the phone number; neither method clears the
	 * voyage number or the waybill box.
	 */
	private void clearAllContent() {
		//清空运单中包含的值
		itemStatusTxt.setText("");//当前状态
		discDeptTxt.setText("");//寄件网点
		currentDeptTxt.setText("");//当前网点
		rcvTimeTxt.setText("");//接收时间
		arriveTimeTxt.setText("");//到达仓库时间
		shpTimeTxt.setText("");//发运时间
		shpPicTxt.setText("");//发运网点
		telNumberTxt.setText("");//电话号码
		contractNoTxt.setText("");//合同帐号
		customerNameTbl.setText("");//客户名称
		amountCodTxt.setText("");//代收货款	
		shipperTxt.setText("");//寄件人
		consigneeTxt.setText("");//收件人		
		amountFreightTxt.setText("");//运费 	
		amountFreightPtTbl.setText("");//运费皮肤
		amountShfTxt.setText("");//送货费		
		amountShfPtTbl.setText("");//送货费皮肤		
		amountBxfBzfTxt.setText("");//保险费，包装费		
		amountBzfPtTbl.setText("");//包装费皮肤	
		amountOts1Txt.setText("");//其他费用
		amountOts1Tbl.setText("");//其他费用皮肤				
		isForDeliveryChk.setChecked(false);//是否代收货款
		isForHdChk.setChecked(false);//运单是否已回单
		hdModeTbl.setText("");//回单方式
	}
	
	/**
	 * Fetches one waybill for the worker thread and returns a list holding zero or one OrderHdr.
	 * The request path joins the function name and the number with a slash, so "GetOrderData" and
	 * "12345" give "GetOrderData/12345", which is sent against mURL.
	 */
	private List<OrderHdr> getOrderHdr(String requestFunction,String orderNumber){
		
		List<OrderHdr> orderList  = new ArrayList<OrderHdr>();
		
		OrderHdrHttpRequest orderHdrHttpRequest = new OrderHdrHttpRequest();
		
		String orderNumberRequest = requestFunction+"/"+orderNumber;
		
		try {
			JSONArray jsonArray = null;
			// Only index 0 of the returned array is parsed; an empty array makes getJSONObject
			// throw JSONException, which lands in the first catch.
			jsonArray=orderHdrHttpRequest.orderNoSearchByOrderNoRequest(mURL,orderNumberRequest);
			
			// 只取返回结果中的第一条运单
			JSONObject item = jsonArray.getJSONObject(0);
			
			//使用gson库解析JSON数据
			Gson gson = null;
			GsonBuilder builder = new GsonBuilder();
			gson = builder.create();
			
			// Gson maps JSON keys onto OrderHdr fields by name, so the response keys must match
			// names such as OrderStatus and AmountFreightPt.
			OrderHdr object = gson.fromJson(item.toString(),OrderHdr.class);//解析json对象
			
			orderList.add(object);
		} catch (JSONException e) {
			Toast.makeText(OrderSearchActivity.this, "您查询的运单编号不存在！", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		
		return orderList;
	}
	
	/**
	 * Applies the same length and leading-digit checks as sendMessage, then dials at once with
	 * ACTION_CALL rather than opening the dialer; ACTION_CALL requires the CALL_PHONE permission.
	 */
	private void callPhoneNumber(){
		String phoneNumberStr = telNumberTxt.getText().toString(); 
		
		if(phoneNumberStr.length()==0){
			Toast.makeText(this, "来电号码不存在！", Toast.LENGTH_LONG).show();
		}else{
			if(phoneNumberStr.length()<11 || phoneNumberStr.length()>11){
				Toast.makeText(this, "手机号码必须为11位数字！", Toast.LENGTH_LONG).show();
			}else if(!phoneNumberStr.substring(0, 1).equals("1")){
				Toast.makeText(this, "手机号码首位数为1",Toast.LENGTH_SHORT).show();
			}else{
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phoneNumberStr));
				startActivity(intent);
			}
		}
	}
	
	// 隐藏软键盘
	private void hiddleKeyBoard() {
		InputMethodManager imm = (InputMethodManager) OrderSearchActivity.this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The window token comes from the focused view; when nothing has focus, the keyboard is
		// left as it is.
		View view = OrderSearchActivity.this.getCurrentFocus();
		if (view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
	
	/**
	 * 初始化控件
	 */
	private void initView(){
	
		// mURL stays null when no "URLType" value has been saved, and that null is passed on to
		// every lookup.
		SharedPreferences parame = getSharedPreferences("URLType", MODE_PRIVATE);
		mURL = parame.getString("URLType", null);
		
		rootLayout = (LinearLayout) findViewById(R.id.rootLayout);
		
		searchBtn = (Button) findViewById(R.id.searchBtn);//点击查询按钮
		messageBtn = (Button)findViewById(R.id.messageBtn);//点击短信按钮
		callNumberBtn = (Button)findViewById(R.id.callNumberBtn);//拨打电话号码
		
		
		itemStatusTxt = (EditText) findViewById(R.id.itemStatusTxt);//当前状态
		orderTxt = (EditText) findViewById(R.id.orderTxt);//运单信息
		discDeptTxt = (EditText) findViewById(R.id.discDeptTxt);//寄件网点
		currentDeptTxt = (EditText) findViewById(R.id.currentDeptTxt);//当前网点
		rcvTimeTxt = (EditText) findViewById(R.id.rcvTimeTxt);//接收时间
		arriveTimeTxt = (EditText) findViewById(R.id.arriveTimeTxt);//到达仓库时间
		shpTimeTxt = (EditText) findViewById(R.id.shpTimeTxt);//发运时间
		
		shpPicTxt = (EditText) findViewById(R.id.shpPicTxt);//发运网点
		telNumberTxt = (EditText) findViewById(R.id.telNumberTxt);//电话号码
		
		titleImg = (ImageView) findViewById(R.id.titleImg);	//标题文字提示		
				
		//控件EditText
		contractNoTxt = (EditText)findViewById(R.id.contractNoText);//支付帐号
		customerNameTbl = (TextView) findViewById(R.id.customerNameTv);//支付帐号文本框,TextView
		amountCodTxt = (EditText)findViewById(R.id.amountCodText);//代收货款
		
		shipperTxt = (EditText)findViewById(R.id.shipperText);//寄件人
		consigneeTxt = (EditText)findViewById(R.id.consigneeText);//收件人
		
		amountFreightTxt = (EditText)findViewById(R.id.amountFreightText);//运费
		amountFreightPtTbl = (TextView)findViewById(R.id.amountFreightPtTv);//运费皮肤
		amountShfTxt = (EditText)findViewById(R.id.amountShfText);//送货费
		amountShfPtTbl = (TextView)findViewById(R.id.amountShfPtTv);//送货皮肤
		amountBxfBzfTxt = (EditText)findViewById(R.id.amountBxfBzfText);//保险费，包装费
		amountBzfPtTbl = (TextView)findViewById(R.id.amountBzfPtTv);//包装费皮肤
		amountOts1Txt = (EditText)findViewById(R.id.amountOts1Text);//其他费用
		amountOts1Tbl = (TextView)findViewById(R.id.amountOts1PtTv);//其他费皮肤
		
		//CheckBox
		isForDeliveryChk = (CheckBox) findViewById(R.id.isForDeliveryChk);//是否代收货款
		isForHdChk = (CheckBox) findViewById(R.id.isForHdChk);//运单是否已回单
		
		//回单方式
		hdModeTbl = (TextView) findViewById(R.id.hdModeTv);
		
		mVoyageNoEdtTxt = (EditText) findViewById(R.id.voyageNoEdtTxt);
		
		Log.i(TAG,"SD卡的状态是："+Environment.getExternalStorageState());
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy and blanks all result fields, including the phone number, as
		// the screen goes away.
		clearAllContent();
	}
	
	/**
	 * Maps payment codes 1 to 4 to their labels (提付, 现付, 月结, 回单付); any other code gives an empty
	 * string.
	 */
	private String returnAmountPt(int amountPt){
		String amountPtChar = "";
		
		switch (amountPt) {
		case 1:
			amountPtChar = "提付";
			break;
		case 2:		
			amountPtChar = "现付";
			break;
		case 3:		
			amountPtChar = "月结";
			break;
		case 4:
			amountPtChar = "回单付";
			break;
		default:			
			break;
		}
		return amountPtChar;
	}
	/**
	 * Maps receipt-return codes 1 to 4 to their signing-requirement labels; any other code gives
	 * an empty string.
	 */
	private String returnHdMode(int mode){
		String amountPtChar = "";
		
		switch (mode) {
		case 1:
			amountPtChar = "签字+盖章";
			break;
		case 2:		
			amountPtChar = "签字+签身份证";
			break;
		case 3:		
			amountPtChar = "签字+盖章+签身份证";
			break;
		case 4:
			amountPtChar = "其它方式";
			break;
		default:			
			break;
		}
		return amountPtChar;
	}
	
}
