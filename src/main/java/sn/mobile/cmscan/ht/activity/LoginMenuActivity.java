/*
 * Runs the login screen. It restores saved credentials, checks connectivity, logs in against a
 * server address chosen at run time, then sends the user to the main menu, the registration screen
 * or an update prompt. Network calls run on plain threads that report to main-looper Handlers with
 * STATE_FINISH or STATE_ERROR, so each step starts the next. The connectivity handler sets
 * VersionUrl and starts the login thread, the login handler stores the profile and usually starts
 * the device-registration thread, and that thread's handler picks the screen. A separate start-up
 * path asks the server whether to show the update button, whose download is installed only when
 * its package name and signatures match the running app.
 */
package sn.mobile.cmscan.ht.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import sn.mobile.cmscan.ht.entity.ParamSetting;
import sn.mobile.cmscan.ht.entity.PowerInfo;
import sn.mobile.cmscan.ht.entity.UserInfo;
import sn.mobile.cmscan.ht.method.CheckVersionHttpRequest;
import sn.mobile.cmscan.ht.method.LoginHttpRequest;
import sn.mobile.cmscan.ht.network.Config;
import sn.mobile.cmscan.ht.network.Parameter;
import sn.mobile.cmscan.ht.presenter.parameter.ShowUpAppBtnParameter;
import sn.mobile.cmscan.ht.util.Adapter_Activity;
import sn.mobile.cmscan.ht.util.AppApplication;
import sn.mobile.cmscan.ht.util.DialogUtil;
import sn.mobile.cmscan.ht.util.MobileUtil;
import sn.mobile.cmscan.ht.util.NetWorkUtil;

public class LoginMenuActivity extends Adapter_Activity {
	private EditText userNameText;
	private EditText passWordText;
	private Button loginButton;
	private LinearLayout rootLayout;
	private Context context = this;
	private CheckBox mRemberPassword;
	private RadioGroup radioGroup;
	private TextView appLvtextView;
	private Button mUpAppBtn;
	private RadioButton radioWWButton;
	private RadioButton radioDXButton;
	private RadioButton radioNWButton;
	private String radioButtonString = "内网";
	/**
	 * Base address for login, registration and APK download. It starts equal to NWURL and is
	 * replaced by AppApplication.getUrl() whenever a connectivity check reports STATE_FINISH, so
	 * later requests go to that address.
	 */
	public String VersionUrl = "http://203.0.113.1:2012/MobileHT";
	private final String WWURL = "http://203.0.113.2:2012/MobileHT";
	private final String NWURL = "http://203.0.113.1:2012/MobileHT";
	private final String DXURL = "http://203.0.113.3:2012/MobileHT";
	private static final String TAG = "LoginMenuActivity";
	private double mLocalVersionCode;
	private double mDBVersionCode;
	/**
	 * Written by ProgressThread on a background thread, then read on the main thread by
	 * mLoginHandler and by getMobileNo once the result message arrives. It stays null until a
	 * login returns a record.
	 */
	private UserInfo mUserInfo = null;
	/**
	 * Created during field initialisation, which runs on the thread that builds the activity.
	 * installAPK uses it to move work from the download thread back to that thread.
	 */
	private final Handler mUpdateHandler = new Handler();
	private ProgressDialog mProgressBar;
	/**
	 * Becomes part of the login path and of the registration machine name, so it must be set in
	 * onCreate before any login can start.
	 */
	private String mIMEINo = null;
	private String phoneMode = null;
	private String mActive = null;
	private String mLoginActive = null;
	private PowerInfo mPowerInfo = null;
	private int appLv;

	/**
	 * Result codes shared by every handler. Most carry them in msg.what, but mLoginHandler reads
	 * them from the "state" Bundle entry.
	 */
	public static final int STATE_ERROR = -1;
	public static final int STATE_FINISH = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		// 软键盘不弹出
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		initView();
		initUserInfo();
		initListener();
		// The update-button query (shouAppUpBt) runs only after shouAppUpBtHandler receives
		// STATE_FINISH from this check; STATE_ERROR only shows a toast.
		NetWorkUtil.compareNetwork(shouAppUpBtHandler);
		// 设备标识：手机IMEI，取不到时使用AndroidId
		TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId can come back empty or null, in which case the Android id is used so the
		// login path always has a device segment.
		mIMEINo = telephonyManager.getDeviceId();
		if (TextUtils.isEmpty(mIMEINo)) {
			mIMEINo = MobileUtil.getAndroidId(this);
		}
		// phoneMode becomes a slash-separated path segment in userLogin and part of the machine
		// name in getMobileNo, so spaces are stripped; for example "Pixel 3" becomes "Pixel3".
		phoneMode = Build.MODEL.replaceAll(" ", "");
		IntentFilter filter = new IntentFilter("YouFinish");
		// Any component broadcasting the "YouFinish" action closes this screen. The receiver must
		// stay registered exactly as long as the activity, hence the matching unregister in
		// onDestroy.
		registerReceiver(mFinishReceiver, filter);

	}

	BroadcastReceiver mFinishReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("YouFinish")) {
				LoginMenuActivity.this.finish();
			}
		}
	};

	private void initView() {
		userNameText = (EditText) findViewById(R.id.userNameEdit);
		passWordText = (EditText) findViewById(R.id.passWordEdit);
		mRemberPassword = (CheckBox) findViewById(R.id.remner_password_cbx);
		loginButton = (Button) findViewById(R.id.loginButton);
		rootLayout = (LinearLayout) findViewById(R.id.login_menu_rootLayout);

		radioGroup = (RadioGroup) findViewById(R.id.radioButton);

		appLvtextView = (TextView) findViewById(R.id.AppLV);
		mUpAppBtn = (Button) findViewById(R.id.upAppButton);

		radioWWButton = (RadioButton) findViewById(R.id.radioButtonWW);
		radioDXButton = (RadioButton) findViewById(R.id.radioButtonDX);
		radioNWButton = (RadioButton) findViewById(R.id.radioButtonNW);
	}

	/**
	 * Fields are filled only when "IsRember" was stored as true. The saved password is an empty
	 * string when remembering was off at the last successful login.
	 */
	private void initUserInfo() {
		// 密码的保存
		SharedPreferences preferences = getSharedPreferences("UserAccount", MODE_PRIVATE);
		mRemberPassword.setChecked(preferences.getBoolean("IsRember", false));
		if (mRemberPassword.isChecked()) {
			userNameText.setText(preferences.getString("UserName", ""));
			passWordText.setText(preferences.getString("Password", ""));
		}
	}

	private void initListener() {
		// getVerCode returns -1 when the package lookup fails, and the label then shows -1.
		appLv = getVerCode(this);
		appLvtextView.setText(appLv + ""); // 设置APP版本
		/* 外网和内网选轮项 */
		// radioButtonString 会随着选择的改变而改变
		radioNWButton.setChecked(true); // 默认选择内网
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int checkedRadioButtonId = group.getCheckedRadioButtonId();
				RadioButton rd = (RadioButton) findViewById(checkedRadioButtonId);
				// 获取用户选择的按钮中的文字
				radioButtonString = rd.getText().toString();
			}
		});

		/* 登录点击事件 */
		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resets the shared connectivity flag before a new check, so the result reported
				// to handler comes from this click.
				NetWorkUtil.netIsConnSuccess = false;
				// length() counts characters, so input made only of spaces passes these checks.
				if (userNameText.length() == 0) {
					Toast.makeText(LoginMenuActivity.this, "请输入用户名！", Toast.LENGTH_LONG).show();
					return;
				} else if (passWordText.length() == 0) {
					Toast.makeText(LoginMenuActivity.this, "请输入密码！", Toast.LENGTH_LONG).show();
					return;
				} else {
					// Login continues in handler only if the connectivity check reports
					// STATE_FINISH.
					NetWorkUtil.compareNetwork(handler);
				}
			}
		});

		// 点击更新按钮 即下载最新版本的APK
		mUpAppBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts the download straight away, without the confirmation dialog used by
				// showNewVersionDialog.
				downLoadApk();//直接点击升级 就跳转下载
			}
		});

		// 隐藏键盘---点击背景
		rootLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hiddleKeyBoard();
			}
		});
	}

	/**
	 * Stores the address currently held by AppApplication under the key "URLType". It is called
	 * each time a connectivity check succeeds, so the stored value tracks the last working
	 * address.
	 */
	private void shareNetconn() {
		SharedPreferences preferences = getSharedPreferences("URLType", MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("URLType", AppApplication.getUrl());
		editor.commit();
	}

	/* 隐藏键盘--- */
	private void hiddleKeyBoard() {
		// 隐藏软键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// With no focused view there is no window token to use, so nothing is hidden.
		View view = getCurrentFocus();
		if (view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/* 检查新版本 */
	private void validateNewVersion() {
		// The dialog opened here stays up until mLoginHandler calls DialogUtil.cancelDialog on
		// either outcome.
		mLocalVersionCode = getVerCode(this);
		DialogUtil.createDialog("温馨提示", "登录中...，请稍候...", LoginMenuActivity.this);
		new ProgressThread(mLoginHandler).start(); //点击登录  进入这里
	}

	/* 获取本地版本号 */
	private int getVerCode(Context context) {
		int verCode = -1;
		try {
			// Looks up a fixed package name and returns its manifest versionCode, or -1 after
			// logging when that package is not installed.
			verCode = context.getPackageManager().getPackageInfo("sn.mobile.cmscan.ht.activity", 0).versionCode;

		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, e.getMessage());
		}
		return verCode;
	}

	/* 弹出更新窗口 */
	private void showNewVersionDialog() {
		// Only a positive button is set, so declining means dismissing the dialog and staying on
		// the login screen.
		StringBuffer sb = new StringBuffer();
		sb.append("发现新版本,");
		sb.append("是否更新?");
		new AlertDialog.Builder(this).setTitle("软件更新").setMessage(sb.toString())// 设置内容
				.setPositiveButton("更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						downLoadApk();
					}
				})// 设置确定按钮
				.create().show();
	}

	/* 下载APK */
	private void downLoadApk() {
		// Each call builds a new dialog into the shared field that downLoadApkFile shows and
		// installAPK or the IOException branch cancels. This must therefore run before
		// downLoadApkFile.
		mProgressBar = new ProgressDialog(LoginMenuActivity.this);
		mProgressBar.setTitle("正在下载");
		mProgressBar.setMessage("请稍候...");
		mProgressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// 获取SD卡状态
		String state = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED, meaning read-write, allows the download. A state such as
		// MEDIA_MOUNTED_READ_ONLY falls to the last branch.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			// 正常 可读 可写
			downLoadApkFile(VersionUrl + "/MobileApk/SN_MOBILE_CMSCAN_HT.apk");
		} else if (state.equals(Environment.MEDIA_REMOVED)) { // MEDIA_REMOVED
																// 状态下
			Toast.makeText(LoginMenuActivity.this, "SD卡被移除！", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(LoginMenuActivity.this, "SD卡状态不正常！", Toast.LENGTH_SHORT).show();
		}
	}

	/* 下载Apk的文件 */
	private void downLoadApkFile(final String downFileUrl) {
		// Shown on the calling UI thread before the worker starts, because the worker itself only
		// writes the file.
		mProgressBar.show();
		Thread t = new Thread() {
			@Override
			public void run() {
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(downFileUrl);
				try {
					HttpResponse response = client.execute(get);
					HttpEntity entity = response.getEntity();
					long length = entity.getContentLength();
					InputStream is = entity.getContent();
					FileOutputStream fos = null;
					if (is != null) {
						// The file goes to the root of external storage under a fixed name,
						// replacing any earlier download. installAPK and donInstall build the same
						// path.
						File file = new File(Environment.getExternalStorageDirectory(), "SN_MOBILE_CMSCAN_HT.apk");
						fos = new FileOutputStream(file);
						// read may fill less than the buffer, so only ch bytes are written; a
						// 2500-byte body is written as 1024, 1024 and 452.
						byte[] buf = new byte[1024];
						int ch = -1;
						while ((ch = is.read(buf)) != -1) {
							fos.write(buf, 0, ch);
							if (length > 0) {
							}
						}
					}
					fos.flush();
					if (fos != null) {
						fos.close();
					}
					// Called on the worker thread; installAPK itself posts the UI work to the main
					// thread.
					installAPK();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					// ClientProtocolException extends IOException, so it has to be caught first.
					// Only this IOException branch cancels the progress dialog.
					mProgressBar.cancel(); // 网络异常处理
					e.printStackTrace();
				}
			}
		};
		t.start();
	}

	/* 安装下载文件 */
	private void installAPK() {
		mUpdateHandler.post(new Runnable() {
			@Override
			public void run() {
				// Runs on the main thread through mUpdateHandler, where cancelling the dialog,
				// showing toasts and starting the installer are done.
				mProgressBar.cancel();
				File apkFile = new File(Environment.getExternalStorageDirectory(), "SN_MOBILE_CMSCAN_HT.apk");
				// The install intent is sent only when verification passes. Otherwise the
				// downloaded file is deleted so it cannot be installed later from that path.
				if (isSignedAsInstalledApp(apkFile)) {
					donInstall();
				} else {
					apkFile.delete();
					Toast.makeText(LoginMenuActivity.this, "安装包校验失败！", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/* 校验安装包的包名和签名与当前应用一致 */
	private boolean isSignedAsInstalledApp(File apkFile) {
		try {
			PackageManager pm = getPackageManager();
			// getPackageArchiveInfo gives null when the file cannot be parsed as a package, which
			// the next check turns into false.
			PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| installed.signatures == null) {
				return false;
			}
			// Arrays.equals needs the same number of signatures in the same order with equal
			// contents. An archive signed identically but with a different package name still
			// returns false.
			return installed.packageName.equals(archive.packageName)
					&& Arrays.equals(installed.signatures, archive.signatures);
		} catch (Exception e) {
			// Any failure, such as the running package not being found, counts as a failed check.
			// String.valueOf keeps a null message from breaking the log call.
			Log.e(TAG, String.valueOf(e.getMessage()));
			return false;
		}
	}

	/* 安装下载文件 */
	private void donInstall() {
		// A VIEW intent with the file Uri and the package-archive MIME type hands the APK to the
		// system installer.
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.setDataAndType(
				Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "SN_MOBILE_CMSCAN_HT.apk")),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	/* 检查新版本号 */
	private String getLastVersion(String mainKey, String paramKey, String pValue) {
		CheckVersionHttpRequest versionRequest = new CheckVersionHttpRequest();
		StringBuffer sb = new StringBuffer();
		sb.append(mainKey).append("/").append(paramKey).append("/").append(pValue);
		ParamSetting user = null;
		try {
			JSONArray jsonArray = versionRequest.checkVersionRequest(VersionUrl, sb.toString());
			System.out.println("VersionUrl ----------------" + VersionUrl);
			if (null != jsonArray) {
				JSONObject json = jsonArray.getJSONObject(0);
				user = new GsonBuilder().create().fromJson(json.toString(), ParamSetting.class);
			}
		} catch (JSONException e) {
			Toast.makeText(LoginMenuActivity.this, "版本信息未找到！", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return user.ParamValue;
	}

	/* 用户登录线程 */
	private class ProgressThread extends Thread {
		/**
		 * Receives mLoginHandler. The result travels in the message Bundle under "state", not in
		 * msg.what.
		 */
		private final Handler loginhandler;

		public ProgressThread(Handler Loginhandler) {
			this.loginhandler = Loginhandler;
		}

		@Override
		public void run() {
			try {
				mUserInfo = userLogin();
				// A null result makes this call throw, and the catch below reports it as
				// STATE_ERROR. That is the same outcome as a record whose ErrorInfo is filled.
				if (!mUserInfo.equals(null)) {
					// An empty ErrorInfo is the only case treated as a successful login.
					if (TextUtils.isEmpty(mUserInfo.ErrorInfo)) {
						Message msg = loginhandler.obtainMessage();
						Bundle b = new Bundle(); // 存放数据
						b.putInt("state", STATE_FINISH);
						msg.setData(b);
						loginhandler.sendMessage(msg); // 向Handler发送消息,更新当前ui
					} else {
						Message msg = loginhandler.obtainMessage();
						Bundle b = new Bundle(); // 存放数据
						b.putInt("state", STATE_ERROR);
						msg.setData(b);
						loginhandler.sendMessage(msg); // 向Handler发送消息,更新当前ui
					}
				} else {
					Message msg = loginhandler.obtainMessage();
					Bundle b = new Bundle(); // 存放数据
					b.putInt("state", STATE_ERROR);
					msg.setData(b);
					loginhandler.sendMessage(msg); // 向Handler发送消息,更新当前ui
				}
			} catch (Exception e) {
				// 登录异常
				Message msg = loginhandler.obtainMessage();
				Bundle b = new Bundle(); // 存放数据
				b.putInt("state", STATE_ERROR);
				msg.setData(b);
				loginhandler.sendMessage(msg); // 向Handler发送消息,更新当前ui
			}
		}
	};

	/* 获取版本信息线程 */
	private class ValidateVersionThread extends Thread {
		private final Handler handler;

		public ValidateVersionThread(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void run() {
			String lastVerCode = "0";
			try {
				lastVerCode = getLastVersion("CheckNewVersion", "MOBILE_SCANNING", "无");
				if (lastVerCode != null) {
					Message msg = Message.obtain();
					msg.what = STATE_FINISH;
					msg.obj = lastVerCode;
					handler.sendMessage(msg);
				} else {
					Message msg = Message.obtain();
					msg.what = STATE_ERROR;
					msg.obj = "获取服务器版本失败!";
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				Message msg = Message.obtain();
				msg.what = STATE_ERROR;
				msg.obj = "网络错误,连接失败,请重试!";
				handler.sendMessage(msg);
			}
		}
	}

	/* 检验手机是否激活且是否有效的线程 */
	private class CheckRegisgerThread extends Thread {
		/**
		 * Always sends STATE_FINISH once getMobileNo returns, even with null. The handler then
		 * inspects the mPowerInfo field, and STATE_ERROR is sent only when an exception escapes.
		 */
		private final Handler mobileHandler;

		public CheckRegisgerThread(Handler mobileHandler) {
			this.mobileHandler = mobileHandler;
		}

		@Override
		public void run() {
			try {
				mPowerInfo = getMobileNo(mIMEINo);
				Message msg = Message.obtain();
				msg.what = STATE_FINISH;
				msg.obj = mPowerInfo;
				mobileHandler.sendMessage(msg);
			} catch (Exception e) {
				Message msg = Message.obtain();
				msg.what = STATE_ERROR;
				msg.obj = "未获取到注册信息!";
				mobileHandler.sendMessage(msg);
			}
		}
	}

	/* 读取URL返回的内容为字符串 */
	public String getContent(String path) {
		// Joins the body's lines without separators. On a bad URL or I/O error it returns whatever
		// was read so far, which may be an empty string.
		StringBuffer sbf = new StringBuffer();
		try {
			URL url = new URL(path);
			HttpURLConnection uc = (HttpURLConnection) url.openConnection();
			InputStream is = uc.getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			String line = null;
			while ((line = reader.readLine()) != null) {
				sbf.append(line);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sbf.toString();
	}

	/* 用户登录响应 */
	private UserInfo userLogin() {
		// Runs on ProgressThread. With user "abc", password "p1", device id "123" and model
		// "Pixel3", the request path is "LoginPage/ABC/p1/p1/123/Pixel3", with the password sent
		// twice.
		LoginHttpRequest loginRequest = new LoginHttpRequest();
		UserInfo user = null;
		try {
			// Upper-cased here and again when the account is saved, so the stored name matches
			// what was sent.
			String userNameString = userNameText.getText().toString().toUpperCase();
			String passWordString = passWordText.getText().toString();
			String loginParam = "LoginPage/" + userNameString + "/" + passWordString + "/" + passWordString + "/"
					+ mIMEINo + "/" + phoneMode;
			JSONArray jsonArray = loginRequest.userLoginRequest(VersionUrl, loginParam);
			// Only the first array element is mapped. An empty array or any exception, including a
			// null array, leaves the result null.
			if (jsonArray.length() != 0) {
				JSONObject json = jsonArray.getJSONObject(0);
				Gson gson = new Gson();
				user = gson.fromJson(json.toString(), UserInfo.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return user;
	}

	/* 登录执行线程 */
	public void checkRegisger() {
		// The dialog opened here is closed by CheckRegisgerHandler on either outcome.
		DialogUtil.createDialog("温馨提示", "权限验证中...，请稍候...", LoginMenuActivity.this);
		new CheckRegisgerThread(CheckRegisgerHandler).start();
	}

	/* 注册手机信息响应 */
	private PowerInfo getMobileNo(String IMEINo) {
		// Requires mUserInfo from a finished login. machineName is phoneMode followed by the
		// device id ("Pixel3" and "123" give "Pixel3123"). The POST body is
		// {"machineName":…,"empName":…}, and only the first returned element becomes the
		// PowerInfo. The result is null when the array is empty or the call fails.
		LoginHttpRequest loginRequest = new LoginHttpRequest();
		PowerInfo p = null;
		try {
			String machineName = phoneMode + mIMEINo;
			String empName = mUserInfo.EmpName;
			JSONStringer stringer = new JSONStringer().object().key("machineName").value(machineName).key("empName")
					.value(empName).endObject();
			JSONArray jsonArray = loginRequest.postRequests(VersionUrl, "PostUserEmpReg", stringer.toString());
			if (jsonArray.length() == 0) {
				Toast.makeText(this, "手机号码未找到!", Toast.LENGTH_LONG).show();
			} else {
				JSONObject json = jsonArray.getJSONObject(0);
				Gson gson = new Gson();
				p = gson.fromJson(json.toString(), PowerInfo.class);
			}
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
		return p;
	}

	private Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case STATE_FINISH:
				// The address is set before validateNewVersion starts the login thread, so
				// userLogin posts to the server that passed the check.
				VersionUrl = AppApplication.getUrl();
				shareNetconn();// 这里是保存选择的内外网
				validateNewVersion();
				break;
			case STATE_ERROR:
				Toast.makeText(context, "网络连接失败!", Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

	/* 用户登录结果处理 */
	private final Handler mLoginHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// getInt returns 0 when "state" is absent, and 0 matches neither case, so such a
			// message is ignored.
			int i = msg.getData().getInt("state");
			switch (i) {
			case STATE_ERROR:
				DialogUtil.cancelDialog();
				// A record with ErrorInfo shows the server's text; a missing record falls back to
				// the generic wrong-credentials message.
				if (mUserInfo != null && !TextUtils.isEmpty(mUserInfo.ErrorInfo)) {
					Toast.makeText(getApplicationContext(), mUserInfo.ErrorInfo, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(), "用户名或者密码不正确！", Toast.LENGTH_SHORT).show();
				}
				break;
			case STATE_FINISH:
				// 用户登录成功，将用户的信息存储在手机中
				DialogUtil.cancelDialog();
				if (mUserInfo != null) {
					// The profile is written to "UserLoginInfo" with commit, which writes
					// synchronously before the next step decides where to go.
					SharedPreferences preferences = getSharedPreferences("UserLoginInfo", MODE_PRIVATE);
					SharedPreferences.Editor editor = preferences.edit();
					editor.putString("EmpCode", mUserInfo.EmpCode);
					editor.putString("EmpName", mUserInfo.EmpName);
					editor.putString("DeptId", mUserInfo.DeptId);
					editor.putString("DeptName", mUserInfo.DeptName);
					editor.putString("DeptMode", mUserInfo.DeptMode);
					editor.putString("DeptType", mUserInfo.DeptType);
					editor.putString("DeptId", mUserInfo.DeptId);
					editor.putString("EmpId", mUserInfo.EmpId);
					editor.putString("PrefixItemName1", mUserInfo.PrefixItemName1);
					editor.putString("PrefixItemName2", mUserInfo.PrefixItemName2);
					editor.putString("MobileNo", "");
					editor.putString("PhoneMode", phoneMode);
					editor.putInt("YongJinStatus", mUserInfo.YongJinStatus);
					editor.putInt("BillIsForBidden", mUserInfo.BillIsForBidden);
					editor.putInt("DiscIsForBidden", mUserInfo.DiscIsForBidden);
					editor.putString("BankAccount", mUserInfo.BankAccount);
					editor.putString("ManagePic", mUserInfo.ManagePic);
					editor.putString("ManagePicMobile", mUserInfo.ManagePicMobile);
					editor.putInt("IsFilterTruck", mUserInfo.IsFilterTruck);
					editor.putInt("IsTransBxf", mUserInfo.IsTransBxf);
					editor.putInt("IsStandShow", mUserInfo.IsStandShow);
					editor.putString("ForcedDeptType", mUserInfo.ForcedDeptType);
					editor.putString("Version", mUserInfo.Version);
					editor.commit();
					boolean flag = false;

					// Version must parse as an integer. The prompt is forced only when it differs
					// from the local code and ForcedDeptType contains DeptType as a substring. For
					// example, local 12, Version "13", ForcedDeptType "A,B" and DeptType "B" show
					// the dialog; DeptType "C" continues.
					if ((getVerCode(LoginMenuActivity.this) != Integer.valueOf(mUserInfo.Version).intValue())
							&& mUserInfo.ForcedDeptType.contains(mUserInfo.DeptType)) {
						flag = true;
					}
					if (flag) {
						showNewVersionDialog();
					} else {
						// 判断是否是不需要注册权限的用户，例如：仓库
						if (mUserInfo.DeptType.equals("仓库")) {
							Intent intent = new Intent(LoginMenuActivity.this, MainMenuActivity.class);
							intent.putExtra("mActivity", "LoginMenuActivity");
							startActivityForResult(intent, 20);
							// finish() does not end this method, so the account saving and alias
							// setup below still run on every branch.
							finish();
						} else {
							checkRegisger(); // 验证信息 ，激活 是否 登陆成功
						}
					}
					// 登陆成功将用户信息 用户名和密码 保存至手机; the password only when it is to be remembered
					String userNameString = userNameText.getText().toString().toUpperCase();
					// The password is kept only when remembering is checked; otherwise an empty
					// string overwrites any earlier one.
					String passWordString = mRemberPassword.isChecked() ? passWordText.getText().toString() : "";
					SharedPreferences preferencesAccount = getSharedPreferences("UserAccount", MODE_PRIVATE);
					SharedPreferences.Editor editorAccount = preferencesAccount.edit();
					editorAccount.putString("UserName", userNameString);
					editorAccount.putString("Password", passWordString);
					editorAccount.putBoolean("IsRember", mRemberPassword.isChecked());
					editorAccount.commit();
					// 设置用户的别名 后台推送消息使用
					JPushInterface.setAlias(LoginMenuActivity.this, 1001, mUserInfo.DeptId);
				}
				break;
			}
		}
	};

	/* 版本验证结果处理 */
	private final Handler ValidateVersionHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case STATE_ERROR:
				DialogUtil.cancelDialog();
				ShowErrorDialog(msg.obj.toString());
				break;
			case STATE_FINISH:
				DialogUtil.cancelDialog();
				mDBVersionCode = Double.parseDouble(msg.obj.toString());
				if (mDBVersionCode != mLocalVersionCode) {
					showNewVersionDialog();
				} else {
					// 用户登录
					new ProgressThread(mLoginHandler).start();
				}
				break;
			}
		};
	};

	/* 手机注册验证结果处理 */
	private final Handler CheckRegisgerHandler = new Handler(Looper.getMainLooper()) {
		// Both error and unapproved results open UserRegisterActivity without finishing, so the
		// login screen stays underneath. Only an approved record replaces it with the main menu.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case STATE_ERROR:
				DialogUtil.cancelDialog();
				Intent intent = new Intent(LoginMenuActivity.this, UserRegisterActivity.class);
				startActivity(intent);
				Toast.makeText(LoginMenuActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			case STATE_FINISH:
				DialogUtil.cancelDialog();
				if (mPowerInfo != null) {
					// An Active value of "0" means not approved; any other value, or a null record
					// on the next branch, decides the route.
					if (mPowerInfo.Active.equals("0")) {
						Toast.makeText(context, "用户登陆权限未审批，请联系相关人员审批！", Toast.LENGTH_SHORT).show();
						Intent intent2 = new Intent(LoginMenuActivity.this, UserRegisterActivity.class);
						startActivity(intent2);
					} else {
						Intent intent3 = new Intent(LoginMenuActivity.this, MainMenuActivity.class);
						intent3.putExtra("mActivity", "LoginMenuActivity");
						startActivityForResult(intent3, 20);
						finish();
					}
				} else {
					Toast.makeText(getApplicationContext(), "用户登陆权限未审批，请联系相关人员审批！", Toast.LENGTH_SHORT).show();
					Intent intent4 = new Intent(LoginMenuActivity.this, UserRegisterActivity.class);
					startActivity(intent4);
				}
				break;
			}
		};
	};

	private void ShowErrorDialog(String msg) {
		new AlertDialog.Builder(this).setTitle("系统提示").setMessage(msg)// 设置内容
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create().show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(mFinishReceiver);
	}
	
	
	 /**
	  * Same routing as handler, except success leads to the update-button query instead of a
	  * login.
	  */
	 private Handler shouAppUpBtHandler = new Handler(Looper.getMainLooper()) { 
		  public void handleMessage(Message msg) { 
			  switch (msg.what) {
				case STATE_FINISH:
					VersionUrl = AppApplication.getUrl();
					shareNetconn();
					shouAppUpBt();
					break;
				case STATE_ERROR:
					Toast.makeText(context, "网络连接失败!", Toast.LENGTH_SHORT).show();
					break;
				}
		  }
	 };

	// 请求服务器 确定是否显示 更新按钮
	private void shouAppUpBt() {
		// 登陆用户的 名字 和 本地 app 的版本
		SharedPreferences preferences = getSharedPreferences("UserAccount", MODE_PRIVATE);
		// Uses the last saved user name, which is upper-cased, or an empty string before any
		// successful login.
		String userName = preferences.getString("UserName", "");
		// This is the network package's NetWorkUtil, not the imported util one. init must come
		// before getDateFroBase so the request uses this URL and these parameters.
		sn.mobile.cmscan.ht.network.NetWorkUtil.init(Config.Url.ShowUpAppBtn, 
				new Parameter<>(new ShowUpAppBtnParameter(userName, String.valueOf(getVerCode(this)))));
		
		sn.mobile.cmscan.ht.network.NetWorkUtil.getDateFroBase(new sn.mobile.cmscan.ht.network.NetWorkUtil.RetrofitCallBack() {

			@Override
			public void onSuccess(String json) {
				// 能够更新 显示更新按钮
				mUpAppBtn.setVisibility(View.VISIBLE);

			}

			@Override
			public void onError(String error) {

			}
		});
	}
}
