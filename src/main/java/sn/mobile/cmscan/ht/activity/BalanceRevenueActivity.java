/*
 * Lets a staff member look up an unpaid order by its number, see its amounts and parties, work out
 * change from the money handed over, and submit the settlement to a server. onCreate loads the
 * department, employee and server address from shared preferences, and both the query and the
 * payment read those fields. A query clears the screen, checks the number and fills the fields
 * from the first JSON object returned. Payment checks again whatever number is in the field and
 * posts a JSON body built from it and the consignee inputs. A broadcast with action YouFinish
 * closes the screen.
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
import android.view.WindowManager;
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

public class BalanceRevenueActivity extends Adapter_Activity {	
	// 控件属性定义
	private EditText orderNoText;// 运单编号
	private EditText itemNameText;// 物品名称
	private EditText itemDescText;// 物品描述
	private EditText totalAmountTFText;// 代收保费
	private EditText amountCodText;// 代收货款
	private EditText mustPaidAmountText;// 付款金额
	
	private EditText paidAmountText;// 实收金额
	private EditText changeAmountText;// 找零金额
	
	private EditText consigneePicText;// 提货人图片名称
	private EditText consigneeIdcardText;// 提货人身份证号
	private EditText consigneeRemarkText;// 提货人备注
	private EditText consigneeText;// 收件人
	private EditText consigneeMobileText;// 收件人电话
	private EditText shipperText;// 寄件人
	private EditText shipperMobileText;// 寄件人电话

	private Button orderSearchButton;// 查询
	private Button orderPaidButton;// 付款

	// 所属部门或服务部Id
	private String mDeptId = null;
	// 所属部门或服务部名称
	private String mDeptName = null;
	// 员工工号
	private String mEmpCode = null;
	// 员工姓名
	private String mEmpName = null;
	
	// 服务器地址Type
	private String mURL = null;

	// 建立广播监听者，关闭Activity
	BroadcastReceiver mFinishReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			// 得到actiion的字符串
			String action = intent.getAction();

			// The receiver is registered with a filter for this same action, so this check passes
			// for every broadcast it is given and the activity finishes.
			if (action.equals("YouFinish")) {
				// 结束Activity
				BalanceRevenueActivity.this.finish();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏Android系统的标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The layout must contain every view id looked up in initView, or the casts there yield
		// null fields and initListener fails on them.
		setContentView(R.layout.order_balance_revenue);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		// 初始化控件
		initView();
		// 初始化按钮监听
		initListener();
		// 获取用户信息
		getUserInfo();
		
		// 为广播接收器建立条件，当关闭本Activty时激活广播接收器
		IntentFilter filterStart = new IntentFilter("YouFinish");
		// This registration must stay paired with the unregisterReceiver call in onDestroy;
		// unregistering a receiver that was never registered throws.
		BalanceRevenueActivity.this.registerReceiver(mFinishReceiver, filterStart);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy; the receiver registered in onCreate is released here so the
		// activity does not stay referenced by it.
		unregisterReceiver(mFinishReceiver);
	}

	// 初始化控件
	private void initView() {
		orderNoText = (EditText)findViewById(R.id.balanceRevenue_orderNoText);
		itemNameText = (EditText)findViewById(R.id.balanceRevenue_itemNameText);
		itemDescText = (EditText)findViewById(R.id.balanceRevenue_itemDescText);
		totalAmountTFText = (EditText)findViewById(R.id.balanceRevenue_totalAmountTFText);
		amountCodText = (EditText)findViewById(R.id.balanceRevenue_amountCodText);
		mustPaidAmountText = (EditText)findViewById(R.id.balanceRevenue_mustPaidAmountText);
		
		paidAmountText = (EditText)findViewById(R.id.balanceRevenue_paidAmountText);
		changeAmountText = (EditText)findViewById(R.id.balanceRevenue_changeAmountText);

		consigneePicText = (EditText)findViewById(R.id.balanceRevenue_consigneePicText);
		consigneeIdcardText = (EditText)findViewById(R.id.balanceRevenue_consigneeIdcardText);
		consigneeRemarkText = (EditText)findViewById(R.id.balanceRevenue_consigneeRemarkText);
		consigneeText = (EditText)findViewById(R.id.balanceRevenue_consigneeText);
		consigneeMobileText = (EditText)findViewById(R.id.balanceRevenue_consigneeMobileText);
		shipperText = (EditText)findViewById(R.id.balanceRevenue_shipperText);
		shipperMobileText = (EditText)findViewById(R.id.balanceRevenue_shipperMobileText);

		orderSearchButton = (Button)findViewById(R.id.balanceRevenue_orderSearchBtn);
		orderPaidButton = (Button)findViewById(R.id.balanceRevenue_orderPaidBtn);
	}

	private void initListener() {
		// 查询 按钮
		orderSearchButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String orderNo = orderNoText.getText().toString();
				// The query type is always "0". If no DeptId was saved, mDeptId is null and string
				// concatenation puts the text null at the end of the request path.
				getBalanceOrderHdr("0", orderNo, mDeptId);
			}
		});

		// 付款 按钮
		orderPaidButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Payment uses whatever is currently in the order number field, so it can be
				// submitted without a prior query or after the number was edited.
				orderPaidEdit();				
			}
		});
		
		//实收金额
		TextWatcher paidAmountTextChangeListener = new TextWatcher(){  
		  
		    public void beforeTextChanged(CharSequence s, int start, int count,  
		            int after) {  
		    }
		    
		    public void onTextChanged(CharSequence s, int start, int before,  
		            int count) {  
		    }
		    
		    public void afterTextChanged(Editable s) {  
				//实付金额-付款金额
				double changeAmount;
				try {
					// Change is paid minus must-pay, for example 100 minus 85.5 gives 14.5. Either
					// field being empty or non-numeric ends the method here and leaves the
					// previous change text in place.
					changeAmount = Double.parseDouble(paidAmountText.getText().toString()
							) - Double.parseDouble(mustPaidAmountText.getText().toString());
				} catch (NumberFormatException e) {
					// 金额为空或不是数字时不计算找零
					return;
				}
				// A negative result still reaches the next line, so paying 50 against 80 shows the
				// warning and then writes -30.0.
				if(changeAmount < 0){
		        	Toast.makeText(BalanceRevenueActivity.this, 
		        			"付款金额必须大于等于0", 0).show();
				}
				// Concatenating a double gives its Java text form, so an exact payment of 100
				// against 100 shows 0.0 rather than 0.
				changeAmountText.setText(changeAmount + "");  
		    }  
		};
		paidAmountText.addTextChangedListener(paidAmountTextChangeListener);
	}
	
	// 获取用户信息
	private void getUserInfo() {
		// Keys that were never saved come back as null, and those nulls flow into the request path
		// and the payment body.
		SharedPreferences LoginInfo = getSharedPreferences("UserLoginInfo",
				Context.MODE_PRIVATE);
		mDeptId = LoginInfo.getString("DeptId", null);
		mEmpCode = LoginInfo.getString("EmpCode", null);
		mEmpName = LoginInfo.getString("EmpName", null);
		mDeptName = LoginInfo.getString("DeptName", null);
		
		//获取URLType
		SharedPreferences URLTypeInfo = getSharedPreferences("URLType",
				Context.MODE_PRIVATE);
		// This value is handed unchanged as the first argument to both server requests.
		mURL = URLTypeInfo.getString("URLType", null);
	}
	
	// 查询订单
	private void getBalanceOrderHdr(String type, String orderNo, String deptId) {
		// 错误信息标志
		Boolean errorFlag = false;
		
		// 输入运单编号的长度
		int orderNoLength = orderNo.length();
		// Returning before clearViewContent keeps whatever the screen already shows when the field
		// is empty.
		if (orderNoLength == 0) {
			Toast.makeText(this, "请输入运单编号之后再查询！", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// Clears every field, then puts the number back for the payment. The other fields stay
		// empty if the length check below fails.
		clearViewContent();
		orderNoText.setText(orderNo);
		
		// 判断输入运单号长度是否合法，若不合法，则不执行下面查询
        // 判断运单号的长度是否能够整除2
        Boolean _exactDivFlag = (orderNoLength % 2 == 0) ? true : false;
		// 如果输入运单编号不足8位，或者长度不能被2除尽，则不执行下面代码，直接转入最后一个else进行提示
        if (orderNoLength < 8 || !_exactDivFlag) {
            // A number passes only with an even length of at least 8: eight or ten characters
            // pass, while seven or nine characters land here.
            Toast.makeText(this, "运单编号必须等于或者大于8位，并且必须为双数！", Toast.LENGTH_SHORT).show();
        } else {
			Gson gson = new GsonBuilder().create();
			BalanceOrderHdr balanceOrderHdr;
			BalanceRevenueHttpRequest balanceRevenueHttpRequest = new BalanceRevenueHttpRequest();
			JSONArray balanceOrderAry;

			// With type "0", order number 12345678 and department D1, the path is
			// GetNotPaidOrder/0/12345678/D1.
			String path = "GetNotPaidOrder/" + type + "/" + orderNo + "/"
					+ deptId;
			try {
				balanceOrderAry = balanceRevenueHttpRequest
						.getGetNotPaidOrderRequest(mURL, path);
				// Only the first element is used. An empty array makes getJSONObject(0) throw
				// JSONException, which shows the order-not-found message.
				JSONObject orderJson = (JSONObject) balanceOrderAry
						.getJSONObject(0);
				// Gson fills BalanceOrderHdr fields whose names match the JSON keys; keys with no
				// matching field are ignored.
				balanceOrderHdr = gson.fromJson(orderJson.toString(),
						BalanceOrderHdr.class);
				setViewContent(balanceOrderHdr);
			} catch (JSONException e) {
				Toast.makeText(this, "您查询的运单编号不存在！", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			} catch (Exception e) {
				// Any other failure is only printed, so the screen stays cleared except for the
				// order number put back above.
				e.printStackTrace();
			}
		}
	}
	
	// 根据查询返回结果，绑定值到控件
	private void setViewContent(BalanceOrderHdr balanceOrderHdr) {
		itemNameText.setText(balanceOrderHdr.ItemName);
		itemDescText.setText(balanceOrderHdr.ItemDesc);
		// Numeric fields are turned into text by concatenation. mustPaidAmountText must stay
		// parseable as a double, because the paid-amount watcher subtracts it.
		totalAmountTFText.setText(balanceOrderHdr.TotalAmountTf + "");
		amountCodText.setText(balanceOrderHdr.AmountCod + "");
		mustPaidAmountText.setText(balanceOrderHdr.MustPaidAmount + "");
		
		shipperText.setText(balanceOrderHdr.Shipper);
		shipperMobileText.setText(balanceOrderHdr.ShipperMobile);
		consigneeText.setText(balanceOrderHdr.Consignee);
		consigneeMobileText.setText(balanceOrderHdr.ConsigneeMobile);
	}
	
	// 付款
	private void orderPaidEdit(){
		// 错误信息标志
		Boolean errorFlag = false;
		
		BalanceRevenueHttpRequest balanceRevenueHttpRequest = new BalanceRevenueHttpRequest();
		
		try {
			//输入信息验证通过之后执行代码
	        // 运单编号
	        String _orderNo = orderNoText.getText().toString();
	        // An empty field is caught before the length test so the user gets the more specific
	        // message.
	        if (_orderNo.equals("")) {
	            Toast.makeText(this, "运单编号不能为空！", Toast.LENGTH_SHORT).show();
	            // 结束此次方法
	            return;
	        } 
            // 输入运单编号的长度
            int _orderNoLength = _orderNo.length();
            // 判断运单号的长度是否能够整除2
            Boolean _exactDivFlag = (_orderNoLength % 2 == 0) ? true : false;
			// 如果输入运单编号不足8位，或者长度不能被2除尽，则提示并结束
            if (_orderNoLength < 8 || !_exactDivFlag) {
                // Same rule as the query: an even length of at least 8. It is repeated because
                // payment does not depend on a prior query.
                Toast.makeText(this, "运单编号必须等于或者大于8位，并且必须为双数！", Toast.LENGTH_SHORT).show();
                // 结束此次方法
                return;
            }
	        // 获取提货照片
	        String _consigneePic = consigneePicText.getText().toString();
	        // 获取身份证号
	        String _consigneeIdcard = consigneeIdcardText.getText().toString();
	        // 获取备注
	        String _consigneeRemark = consigneeRemarkText.getText().toString();
	        
	        // 当前部门
	        String _currentDeptName = mDeptName;
	        // 提交员工工号
	        String _userCode = mEmpCode;
	        // 提交员工姓名
	        String _userName = mEmpName;
	          
           // Apart from the order number, the three consignee inputs, department name, user code
           // and user name, every key gets a constant string, mostly "0" or empty. The key order
           // is the order written into the JSON text.
           JSONStringer jsonStringer = new JSONStringer().object()
                   .key("inputMode").value("3")
                   .key("balancingMode").value("0")
                   .key("balanceType").value("0")
                   .key("paidType").value("1")
                   .key("orderNo").value(_orderNo)
                   .key("isCash").value("0")
                   .key("cashAmount").value("0")
                   .key("isPos").value("0")
                   .key("posNo").value("")
                   .key("posAmount").value("0")
                   .key("bankAccount").value("")
                   .key("isCheque").value("0")
                   .key("chequeNo").value("")
                   .key("chequeAmount").value("0")
                   .key("isOther").value("0")
                   .key("otherAmount").value("0")
                   .key("otherRemark").value("")
                   .key("consigneePic").value(_consigneePic)
                   .key("consigneeIdcard").value(_consigneeIdcard)
                   .key("consigneePic2").value("")
                   .key("consigneeIdcard2").value("")
                   .key("consigneeRemark").value(_consigneeRemark)
                   .key("currentDeptName").value(_currentDeptName)
                   .key("default1").value("")
                   .key("default2").value("")
                   .key("default3").value("")
                   .key("default4").value("")
                   .key("default5").value("")
                   .key("default6").value("")
                   .key("default7").value("")
                   .key("default8").value("")
                   .key("default9").value("")
                   .key("default10").value("")
                   .key("currentVersion").value("")
                   .key("userCode").value(_userCode)
                   .key("userName").value(_userName)
                   .key("ipAddress").value("")
                   .key("machineName").value("")
                   .key("xLong").value("0")
                   .key("yLati").value("0")
                   .endObject();
           
		   // A null error list is treated as success; a non-null one means the server reported a
		   // problem, whose ErrorInfo is shown.
		   ErrorList errorList = CommonUtil
	               .getErrorList(balanceRevenueHttpRequest
	                       .orderPaidEditRequest(mURL,
		                								"OrderBalanceRevenueEdit",
		                								jsonStringer.toString()));
		   // 错误信息提示
		   if (errorList != null) {
	           Toast.makeText(this, "结算错误：" + errorList.ErrorInfo, Toast.LENGTH_LONG).show();
		   } else {
			   // 清空所有文本框
			   clearViewContent();
			   // The order number is cleared too, so pressing pay again stops at the empty-number
			   // check until a new number is entered.
			   Toast.makeText(this, "结算成功！", Toast.LENGTH_SHORT).show();
	    	}
    	
		} catch (JSONException e) {
			//异常提示
	        e.printStackTrace();
	        // JSONStringer throws JSONException while the body is built, for example on a
	        // misplaced key or value call; its message is shown as is.
	        Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
	    }catch (Exception e) {
			//异常提示
			e.printStackTrace();
	        Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
	
	// 清空所有文本框
	private void clearViewContent(){
		orderNoText.setText("");
		itemNameText.setText("");
		itemDescText.setText("");
		totalAmountTFText.setText("");
		amountCodText.setText("");
		mustPaidAmountText.setText("");

		// Clearing this field fires the paid-amount watcher, which hits the parse failure on the
		// empty text and returns without touching the change field.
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
