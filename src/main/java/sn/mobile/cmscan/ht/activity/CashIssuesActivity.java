/*
 * Lets a cashier look up one unpaid waybill by its number and then settle it with the server.
 * Search checks the number, clears the form, calls the GetNotPaidOrder route and copies the first
 * returned record into the display boxes. Settle checks the number box again, builds a fixed JSON
 * payment record from three form fields plus the login details, and posts it. Login details and
 * the server address are read from shared preferences once in onCreate and kept in fields that
 * both requests use; a text watcher keeps the change box in step with the paid box.
 */
package sn.mobile.cmscan.ht.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import sn.mobile.cmscan.ht.entity.BalanceOrderHdr;
import sn.mobile.cmscan.ht.entity.ErrorList;
import sn.mobile.cmscan.ht.method.BalanceRevenueHttpRequest;
import sn.mobile.cmscan.ht.util.Adapter_Activity;
import sn.mobile.cmscan.ht.util.CommonUtil;

public class CashIssuesActivity extends Adapter_Activity {
	private EditText orderNoText;
	private EditText itemNameText;
	private EditText itemDescText;
	private EditText totalAmountTFText;
	private EditText amountCodText;
	private EditText mustPaidAmountText;
	private EditText paidAmountText;
	private EditText changeAmountText;
	private EditText consigneePicText;
	private EditText consigneeIdcardText;
	private EditText consigneeRemarkText;
	private EditText consigneeText;
	private EditText consigneeMobileText;
	private EditText shipperText;
	private EditText shipperMobileText;
	private Button orderSearchButton;
	private Button orderPaidButton;

	/**
	 * Login details filled by getUserInfo. The department id becomes the last segment of the
	 * lookup route, and the department name and employee code and name go into the payment record.
	 * Each is null when its key is absent from the UserLoginInfo preferences.
	 */
	private String mDeptId = null;
	private String mDeptName = null;
	private String mEmpCode = null;
	private String mEmpName = null;
	
	/**
	 * Closes this screen when a broadcast with the action YouFinish arrives. It is registered at
	 * the end of onCreate and unregistered in onDestroy, and those two calls must stay paired.
	 */
	BroadcastReceiver mFinishReceiver = new BroadcastReceiver() { 
		@Override 
		public void onReceive(Context context, Intent intent) { 
			if(intent.getAction().equals("YouFinish")){ 
				CashIssuesActivity.this.finish(); 
			} 
		} 
	};
	/**
	 * Read from the URLType preferences in getUserInfo and passed as the base address to both
	 * request methods; it stays null if the key was never stored.
	 */
	private String mURL=null;// 数据请求目标地址

	/*设置请求路由*/
	//查询待结算的运单订单
	private final String CONTROLLER_NAME_GET_NOTPAID_ORDER = "GetNotPaidOrder";
	//出纳结算
	private final String ACTION_NAME_ORDER_PAID_EDIT = "OrderBalanceRevenueEdit";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature to run before setContentView and throws if the
		// order is reversed.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题栏
		setContentView(R.layout.order_cash_issues);
		// 启动时隐藏软键盘
		getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	
		// Views must be bound before listeners are attached, because initListener dereferences the
		// buttons and the paid, due and change boxes.
		initView();
		initListener();
		
		// Runs before any tap can reach a request, since both requests read the department,
		// employee and address fields it sets.
		getUserInfo();
		
	    IntentFilter filter = new IntentFilter("YouFinish");
		registerReceiver(mFinishReceiver, filter); 
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mFinishReceiver);
	}
	
	/**
	 * View初始化
	 */
	private void initView(){
		orderNoText = (EditText)findViewById(R.id.cashIssues_orderNoText);
		itemNameText = (EditText)findViewById(R.id.cashIssues_itemNameText);
		itemDescText = (EditText)findViewById(R.id.cashIssues_itemDescText);
		totalAmountTFText = (EditText)findViewById(R.id.cashIssues_totalAmountTFText);
		amountCodText = (EditText)findViewById(R.id.cashIssues_amountCodText);
		mustPaidAmountText = (EditText)findViewById(R.id.cashIssues_mustPaidAmountText);
		paidAmountText = (EditText)findViewById(R.id.cashIssues_paidAmountText);
		changeAmountText = (EditText)findViewById(R.id.cashIssues_changeAmountText);
		consigneePicText = (EditText)findViewById(R.id.cashIssues_consigneePicText);
		consigneeIdcardText = (EditText)findViewById(R.id.cashIssues_consigneeIdcardText);
		consigneeRemarkText = (EditText)findViewById(R.id.cashIssues_consigneeRemarkText);
		consigneeText = (EditText)findViewById(R.id.cashIssues_consigneeText);
		consigneeMobileText = (EditText)findViewById(R.id.cashIssues_consigneeMobileText);
		shipperText = (EditText)findViewById(R.id.cashIssues_shipperText);
		shipperMobileText = (EditText)findViewById(R.id.cashIssues_shipperMobileText);
		orderSearchButton = (Button)findViewById(R.id.cashIssues_orderSearchBtn);
		orderPaidButton = (Button)findViewById(R.id.cashIssues_orderPaidBtn);
	}
	
	/**
	 * 监听初始化
	 */
	private void initListener(){
		orderSearchButton.setOnClickListener(new View.OnClickListener() {//查询
			@Override
			public void onClick(View v) {
				String orderNo = orderNoText.getText().toString(); 
				// Balancing mode "1" is fixed here and becomes the second segment of the lookup
				// route.
				getBalanceOrderHdr("1", orderNo, mDeptId);// 进行货物信息查询
			}
		});
		
		orderPaidButton.setOnClickListener(new View.OnClickListener() { //出纳结算
			@Override
			public void onClick(View v) {
				orderPaidEdit();// 进行结算
			}
		});
		
		// 为实缴金额编辑框添加监听事件
		TextWatcher paidAmountWatcher = new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// 计算找零金额
				try {
					// Only edits to the paid box trigger this, so filling the due box from a
					// lookup does not recompute change. With paid 100 and due 85.5 the result is
					// 14.5, and paid 50 gives -35.5, so underpayment shows as a negative value. An
					// empty or non-numeric value in either box throws NumberFormatException and
					// blanks the change box.
					double dPaidAmount = Double.parseDouble(paidAmountText.getText().toString());
					double dMustPaidAmount = Double.parseDouble(mustPaidAmountText.getText().toString());
					double dChangeAmount = dPaidAmount - dMustPaidAmount;
					changeAmountText.setText(dChangeAmount + "");
				} catch (NumberFormatException e) {
					// 金额为空或不是数字时不计算找零
					changeAmountText.setText("");
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		};
		paidAmountText.addTextChangedListener(paidAmountWatcher);
	}
	
	/**
	 * 获取登录信息
	 */
	private void getUserInfo(){
		//当前部门 
		SharedPreferences sharedPreferences = getSharedPreferences("UserLoginInfo",Context.MODE_PRIVATE);
		mDeptId = sharedPreferences.getString("DeptId", null);
		mEmpCode = sharedPreferences.getString("EmpCode", null);
		mEmpName = sharedPreferences.getString("EmpName", null);
		mDeptName = sharedPreferences.getString("DeptName", null);
		//数据请求目标地址
		SharedPreferences sharedPreferencesURL = getSharedPreferences("URLType",MODE_PRIVATE);
		mURL = sharedPreferencesURL.getString("URLType", null);
	}
	
	/**
	 * 查询待结算的运单订单
	 */
	private void getBalanceOrderHdr(String balancingMode, String orderNo, String deptId){
		// Looks up the unpaid order and fills the form. The form is cleared before the request,
		// except the order number box, which the payment reads; a failed lookup leaves the rest
		// blank.
		Boolean isEven;  //标识订单编号的位数是否为双数
		//输入合法性校验
		if (orderNo.length() == 0){
			// An empty number is rejected before the form is cleared, so the previous lookup stays
			// on screen.
			Toast.makeText(CashIssuesActivity.this, "请输入运单编号之后再查询！", Toast.LENGTH_SHORT).show();
			return;
		}
		// 清空View的内容
		clearViewContent();
		// Putting the number back after the clear means a number that then fails the length check
		// stays visible for correction.
		orderNoText.setText(orderNo);
		//判断订单编号的位数是否为双数
		int iLen = orderNo.length();
		if (iLen % 2 == 0){
			isEven = true;
		}else{
			isEven = false;
		}			
		// Accepted numbers have an even length of at least 8: 12345678 (8 characters) passes,
		// while 1234567 (7) and 123456789 (9) fail. Unlike the empty check, this check runs after
		// the clear, so a rejected number leaves the other boxes blank.
		if (iLen < 8 || !isEven){
			Toast.makeText(CashIssuesActivity.this, "运单编号必须等于或者大于8位，并且必须为双数！", Toast.LENGTH_SHORT).show();
			return;
		}
		
		BalanceRevenueHttpRequest balanceRevenueHttpRequest = new BalanceRevenueHttpRequest();  
		// For example, number 12345678 in department D gives GetNotPaidOrder/1/12345678/D, which
		// is passed with mURL to the request class.
		String sRequestContent = CONTROLLER_NAME_GET_NOTPAID_ORDER + "/" + balancingMode + "/" + orderNo + "/" + deptId;
		try {
			JSONArray jsonArray = balanceRevenueHttpRequest.getGetNotPaidOrderRequest(mURL, sRequestContent);
			// Only the first record is used. An empty array makes getJSONObject(0) throw
			// JSONException, which is reported as an unknown waybill.
			JSONObject jsonObject = jsonArray.getJSONObject(0);
			Gson gson = new GsonBuilder().create();
			// Gson matches JSON keys to BalanceOrderHdr fields by field name, so the server keys
			// must match those names.
			BalanceOrderHdr balanceOrderHdr =  gson.fromJson(jsonObject.toString(), BalanceOrderHdr.class);
			setViewContent(balanceOrderHdr);
		}catch (JSONException e) {
			Toast.makeText(CashIssuesActivity.this, "您查询的运单编号不存在！", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}catch (Exception e) {
			// Any other exception is only logged, which leaves the form cleared and shows no
			// message.
			e.printStackTrace();
		}
	}
		
	/**
	 * Numeric amounts become text by concatenation with an empty string. The due amount set here
	 * is the value the change watcher subtracts, but setting it does not recompute change by
	 * itself.
	 */
	private void setViewContent(BalanceOrderHdr balanceOrderHdr) {
		// 将查询内容保存在相应的View中
		itemNameText.setText(balanceOrderHdr.ItemName);
		itemDescText.setText(balanceOrderHdr.ItemDesc);
		totalAmountTFText.setText(balanceOrderHdr.TotalAmountTf + "");
		amountCodText.setText(balanceOrderHdr.AmountCod + "");
		mustPaidAmountText.setText(balanceOrderHdr.MustPaidAmount + "");
		shipperText.setText(balanceOrderHdr.Shipper);
		shipperMobileText.setText(balanceOrderHdr.ShipperMobile);
		consigneeText.setText(balanceOrderHdr.Consignee);
		consigneeMobileText.setText(balanceOrderHdr.ConsigneeMobile);
	}
	
	/**
	 * 进行出纳结算
	 */
	private void orderPaidEdit(){		
		Boolean bEqualsFg = false;
		Boolean isEven;  //标识订单编号的位数是否为双数

		BalanceRevenueHttpRequest balanceRevenueHttpRequest = new BalanceRevenueHttpRequest();  
		try {
			String orderNo;
			//输入合法性校验
			orderNo = orderNoText.getText().toString();
			// Settlement uses whatever is in the number box when the button is tapped, which need
			// not match the last successful lookup.
			if (orderNo.equals("")){
				Toast.makeText(CashIssuesActivity.this, "运单编号不能为空！", Toast.LENGTH_SHORT).show();
				return;
			}
			//判断订单编号的位数是否为双数
			int iLen = orderNo.length();
			// This is the same even-length, minimum-8 rule as the lookup, so a number rejected
			// there is rejected here too.
			if (iLen % 2 == 0){
				isEven = true;
			}else{
				isEven = false;
			}			
			if (iLen < 8 || !isEven){
				Toast.makeText(CashIssuesActivity.this, "运单编号必须等于或者大于8位，并且必须为双数！", Toast.LENGTH_SHORT).show();
				return;
			}
			// Only these three consignee fields and the stored login details vary. Every other key
			// in the record below is a constant, and the paid and change amounts shown on screen
			// are not sent.
			String consigneePic = consigneePicText.getText().toString();
			String consigneeIdcard = consigneeIdcardText.getText().toString();
			String consigneeRemark = consigneeRemarkText.getText().toString();
			String currentDeptName = mDeptName;
			String userCode = mEmpCode;
			String userName = mEmpName;
			//拼装结算JSON数据包
			JSONStringer oPaidOrderJSON = new JSONStringer().object()
					.key("inputMode").value("3") //操作模式
					.key("balancingMode").value("1") //结算方式
					.key("balanceType").value("0") //结算类型
					.key("paidType").value("1") //付款方式
					.key("orderNo").value(orderNo) //运单号码
					.key("isCash").value("0") //是否有现金(0否，1是)
					.key("cashAmount").value("0") //现金的金额
					.key("isPos").value("0") //是否刷卡 (0否，1是)
					.key("posNo").value("") //刷卡凭证号
					.key("posAmount").value("0") //刷卡金额
					.key("bankAccount").value("") //银行账号
					.key("isCheque").value("0") //是否开支票 (0否，1是)
					.key("chequeNo").value("") //支票号码
					.key("chequeAmount").value("0") //支票金额
					.key("isOther").value("0") //是否是其它付款 (0否，1是)
					.key("otherAmount").value("0") //其它方式付款金额
					.key("otherRemark").value("") //其它方式付款说明内容
					.key("consigneePic").value(consigneePic) //收件人姓名
					.key("consigneeIdcard").value(consigneeIdcard) //收件人证件号
					.key("consigneePic2").value("") //经办人姓名
					.key("consigneeIdcard2").value("") //经办人证件号
					.key("consigneeRemark").value(consigneeRemark) //收货备注
					.key("currentDeptName").value(currentDeptName) //当前部门
					.key("default1").value("") //备用1
					.key("default2").value("") //备用2
					.key("default3").value("") //备用3
					.key("default4").value("") //备用4
					.key("default5").value("") //备用5
					.key("default6").value("") //备用6
					.key("default7").value("") //备用7
					.key("default8").value("") //备用8
					.key("default9").value("") //备用9
					.key("default10").value("") //备用10
					.key("currentVersion").value("") //当前版本
					.key("userCode").value(userCode) //操作工号code
					.key("userName").value(userName) //操作工号name
					.key("ipAddress").value("") //IP地址
					.key("machineName").value("") //机器名
					.key("xLong").value("0") //经度
					.key("yLati").value("0") //纬度
				.endObject();
			// The whole record is sent as one JSON string together with the
			// OrderBalanceRevenueEdit action name.
			JSONArray jsonObject = balanceRevenueHttpRequest.orderPaidEditRequest(mURL, ACTION_NAME_ORDER_PAID_EDIT, oPaidOrderJSON.toString());
			// A non-null error list means the settlement was refused: its text is shown and the
			// form is kept so the user can retry. Null is treated as success.
			ErrorList errorList = CommonUtil.getErrorList(jsonObject);
			if (errorList != null){
				Toast.makeText(CashIssuesActivity.this, "结算错误：" + errorList.ErrorInfo, Toast.LENGTH_LONG).show();
			}else{
				// 清空View的内容
				clearViewContent();
				Toast.makeText(CashIssuesActivity.this, "结算成功！", Toast.LENGTH_SHORT).show();
			}
                            
		} catch (JSONException e) {
            // Exceptions from building the record or from the request end here with their message
            // shown, and the form is left unchanged.
            e.printStackTrace();
            Toast.makeText(CashIssuesActivity.this, e.getMessage() , Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(CashIssuesActivity.this, e.getMessage() , Toast.LENGTH_LONG).show();
        }
	}
	
	/**
	 * 清空View的内容
	 */
	private void clearViewContent() {
		// The order number is cleared too, so after a successful settlement the user starts from
		// an empty form.
		orderNoText.setText("");
		// Clearing paidAmountText fires the change watcher, which blanks the change box through
		// its NumberFormatException path.
		itemNameText.setText("");
		itemDescText.setText("");
		totalAmountTFText.setText("");
		amountCodText.setText("");
		mustPaidAmountText.setText("");
		paidAmountText.setText("");
		changeAmountText.setText("");
		consigneePicText.setText("");
		consigneeIdcardText.setText("");
		consigneeRemarkText.setText("");
		consigneeText.setText("");
		consigneeMobileText.setText("");
		shipperText.setText("");
		shipperMobileText.setText("");
	}
	
}
