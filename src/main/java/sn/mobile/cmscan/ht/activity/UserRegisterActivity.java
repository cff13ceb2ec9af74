/*
 * Screen that sends a device registration request for the logged-in employee. onCreate takes the
 * device id, falling back to the Android ID when it is empty, plus the model name. onStart reads
 * the stored login details and service URL and fills the form. The register button runs CheckData,
 * which copies the form into the request string fields on the main thread. UserRegisterThread then
 * calls PostRegisterHttp to build the JSON and post it. The thread reports through
 * UserRegisterHandler, which closes the progress dialog and either finishes on success or shows
 * the returned error text.
 */
package sn.mobile.cmscan.ht.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONStringer;

import sn.mobile.cmscan.ht.entity.ErrorList;
import sn.mobile.cmscan.ht.method.CheckVersionHttpRequest;
import sn.mobile.cmscan.ht.util.Adapter_Activity;
import sn.mobile.cmscan.ht.util.CommonUtil;
import sn.mobile.cmscan.ht.util.DialogUtil;
import sn.mobile.cmscan.ht.util.MobileUtil;

public class UserRegisterActivity extends Adapter_Activity {
	EditText ImeiEdittext;
	EditText UserNameEditText;
	EditText MobileEditText;
	EditText RemarkEditText;

	Button registerButton;

	/**
	 * Request fields shared by StringCompent on the main thread and PostRegisterHttp on the worker
	 * thread.
	 */
	String UserNameString, mPhongMode, RegCodeString, EmpNameString,
			userMachineNameString, DeptIdString, DeptNameString, DeptMgrString,
			EmpTelString, RemarkString, EmpIdString, MgrTelString,
			ApplyReasonString, UserCodeString, IpAddressString,
			MachineNameString, MacAddrString, XLongString, YLatiString;

	ErrorList mErrorList;
	/**
	 * what codes the worker sends to UserRegisterHandler.
	 */
	private static final int STATE_FINISH = 1;
	private static final int STATE_ERROR = -1;

	String mDeptId = null, mDeptName = null, mDeptType = null,
			mEmpCode = null, mEmpId = null, mEmpName = null, mMobileNo = null,
			mTDURL = null, mIMEINo = null;
	private String mURL = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.user_register_activity);

		TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		mIMEINo = tm.getDeviceId();
		if (TextUtils.isEmpty(mIMEINo)) {
			mIMEINo = MobileUtil.getAndroidId(this);
		}
		// Spaces are stripped from the model, so "Ab C1" becomes "AbC1". The request prefixes it
		// to the device number as the machine name.
		mPhongMode = Build.MODEL.replaceAll(" ","");
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Read on every onStart, so values stored while this screen was hidden take effect on
		// return. Missing keys give null.
		SharedPreferences SettingSP = this.getSharedPreferences(
				"UserLoginInfo", MODE_PRIVATE);
		mDeptId = SettingSP.getString("DeptId", null);
		mDeptName = SettingSP.getString("DeptName", null);
		mDeptType = SettingSP.getString("DeptType", null);
		mEmpCode = SettingSP.getString("EmpDeptNameCode", null);
		mEmpName = SettingSP.getString("EmpName", null);
		mEmpId = SettingSP.getString("EmpId", null);
		mMobileNo = SettingSP.getString("MobileNo", null);

		SharedPreferences TDSP = this.getSharedPreferences("URLType",
				MODE_PRIVATE);
		mURL = TDSP.getString("URLType", null);

		// Because this runs on every onStart, the user name and device number fields are refilled
		// from stored values each time the screen returns, and edits to them are lost.
		InitView();

		InitListenter();

	}

	/**
	 * 找控件
	 */
	private void InitView() {
		ImeiEdittext = (EditText) this.findViewById(R.id.imeiEditText);
		UserNameEditText = (EditText) this
				.findViewById(R.id.UserNameEditText);
		MobileEditText = (EditText) this.findViewById(R.id.MobileEditText);
		RemarkEditText = (EditText) this.findViewById(R.id.RemarkEditText);

		registerButton = (Button) this.findViewById(R.id.RegisterButton);

		UserNameEditText.setText(mEmpName);
		ImeiEdittext.setText(mIMEINo);
	}

	/**
	 * 设置监听
	 */
	private void InitListenter() {

		registerButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// CheckData also fills the request fields before the thread starts. The dialog
				// stays up until the handler receives STATE_FINISH or STATE_ERROR.
				if (CheckData()) {
					DialogUtil.createDialog("温馨提示", "数据处理中，请稍候...",
							UserRegisterActivity.this);
					new UserRegisterThread(UserRegisterHandler).start();
				}

			}

		});
	}

	private final Handler UserRegisterHandler = new Handler(
			Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case STATE_ERROR:
				// The error path only closes the dialog and shows no message.
				DialogUtil.cancelDialog();
				break;
			case STATE_FINISH:
				DialogUtil.cancelDialog();
				// The worker thread sends the server's error text with STATE_FINISH; an empty
				// string is success and closes the screen.
				String resultString = msg.obj.toString();
				if (resultString == null || resultString.equals("")) {
					Toast.makeText(UserRegisterActivity.this, "申请成功！",
							Toast.LENGTH_LONG).show();
					UserRegisterActivity.this.finish();
				} else {
					Toast.makeText(UserRegisterActivity.this, resultString,
							Toast.LENGTH_LONG).show();
				}
				break;
			}

		}

	};

	private class UserRegisterThread extends Thread {

		private final Handler handler;

		public UserRegisterThread(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void run() {
			// Starts as an empty ErrorList so the catch branch can read ErrorInfo.
			// PostRegisterHttp catches failures in its request body itself and returns a message,
			// so network errors also arrive as STATE_FINISH.
			ErrorList el = new ErrorList();
			try {
				el = PostRegisterHttp();
				Message msg = Message.obtain();
				msg.what = STATE_FINISH;
				// A null list or null ErrorInfo becomes "", which the handler treats as success.
				msg.obj = el == null || el.ErrorInfo == null ? "" : el.ErrorInfo;
				handler.sendMessage(msg);
			} catch (Exception ex) {
				Message msg = Message.obtain();
				msg.what = STATE_ERROR;
				msg.obj = el.ErrorInfo;
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * Web服务
	 */
	private ErrorList PostRegisterHttp() {
		ErrorList mErrorList = new ErrorList();
		EmpIdString = mEmpId;
		EmpNameString = mEmpName;
		RegCodeString = ImeiEdittext.getText().toString();
		userMachineNameString = mPhongMode + RegCodeString;
		DeptIdString = mDeptId;
		DeptNameString = mDeptName;
		// 主管字段取上一次的电话值
		DeptMgrString = EmpTelString;
		MgrTelString = EmpTelString;
		EmpTelString = MobileEditText.getText().toString();
		ApplyReasonString = "";
		RemarkString = RemarkEditText.getText().toString();
		UserCodeString = mEmpName;
		UserNameString = mEmpName;
		IpAddressString = "";
		MachineNameString = "";
		MacAddrString = "";
		XLongString = "";
		YLatiString = "";
		try {
			CheckVersionHttpRequest request = new CheckVersionHttpRequest();
			String webMethod = "SetUserEmpReg";
			// powerAuth is always "1", and applyReason, ipAddress, userMachineName, macAddr, xLong
			// and yLati are sent as empty strings.
			JSONStringer sr = new JSONStringer().object()
					.key("empId").value(EmpIdString)
					.key("epame").value(EmpNameString)
					.key("regCode").value(RegCodeString) // 设备号
					.key("machinename").value(userMachineNameString) // 机型
					.key("deptId").value(DeptIdString)
					.key("deptName").value(DeptNameString)
					.key("deptMgr").value(DeptMgrString)
					.key("mgrTel").value(MgrTelString)
					.key("empTel").value(EmpTelString) // 联系电话
					.key("applyReason").value(ApplyReasonString)
					.key("remark").value(RemarkString) // 备注
					.key("userCode").value(UserCodeString)
					.key("userName").value(UserNameString)
					.key("powerAuth").value("1")
					.key("ipAddress").value(IpAddressString)
					.key("userMachineName").value(MachineNameString) // 注册机型
					.key("macAddr").value(MacAddrString)
					.key("xLong").value(XLongString)
					.key("yLati").value(YLatiString)
					.endObject();
			JSONArray json = request.setUserEmpRegRequest(mURL,webMethod, sr.toString());

			// An empty ErrorInfo in the parsed result means the server accepted the request.
			mErrorList = CommonUtil.getErrorList(json);

		} catch (JSONException e) {
			e.printStackTrace();
			mErrorList = new ErrorList();
			mErrorList.ErrorInfo = "网络连接错误,请检查网络!";
		} catch (Exception e) {
			e.printStackTrace();
			mErrorList = new ErrorList();
			mErrorList.ErrorInfo = "网络连接错误,请检查网络!";
		}
		return mErrorList;

	}

	/**
	 * 字符串拼装
	 */
	private void StringCompent() {
		RegCodeString = ImeiEdittext.getText().toString(); // 设备号
		EmpNameString = mEmpName; // 员工姓名
		EmpTelString = MobileEditText.getText().toString(); // 员工电话
		RemarkString = RemarkEditText.getText().toString(); // 联系备注
		EmpIdString = mEmpId; // 员工ID
		userMachineNameString = mPhongMode + RegCodeString;
		DeptIdString = mDeptId; // 网点ID
		DeptNameString = mDeptName; // 网点名称
		DeptMgrString = EmpTelString; // 主管姓名
		MgrTelString = EmpTelString; // 主管电话
		ApplyReasonString = ""; // 申请原因
		UserCodeString = mEmpName; // 登录帐号
		UserNameString = mEmpName; // 客户名称
		IpAddressString = ""; // IP地址
		MachineNameString = ""; // 计算机名
		MacAddrString = ""; // 网卡号
		XLongString = ""; // 经度
		YLatiString = ""; // 纬度
	}

	/**
	 * 数据校验
	 */
	private Boolean CheckData() {
		StringCompent();
		Boolean isSCan = false;
		if (EmpTelString == null || EmpTelString.equals("")) {
			Toast.makeText(UserRegisterActivity.this, "电话不能为空，请输入电话!",
					Toast.LENGTH_SHORT).show();
		} else {
			if (EmpTelString.length() != 7 && EmpTelString.length() != 8
					&& EmpTelString.length() != 11) {
				Toast.makeText(UserRegisterActivity.this, "电话位数不对，请检查!",
						Toast.LENGTH_SHORT).show();
			} else {
				isSCan = true;
			}
		}
		return isSCan;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
