/*
 * Downloads the department list from the server into the local database when the user taps the
 * update button. onCreate lays out the screen, reads the server base address from the "URLType"
 * preferences and shows the app's version name. A tap opens a progress dialog and starts
 * ProgressThread. That thread first asks the server for the current department version value, then
 * calls GetDeptInfo to store every department row tagged with that value. The outcome reaches
 * mLoginHandler on the main looper as a "state" integer in the message bundle, and mRemark carries
 * the import result from GetDeptInfo back to the thread.
 */
package sn.mobile.cmscan.ht.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sn.mobile.cmscan.ht.entity.DeptInfo;
import sn.mobile.cmscan.ht.entity.ParamSetting;
import sn.mobile.cmscan.ht.method.CheckVersionHttpRequest;
import sn.mobile.cmscan.ht.method.OrderHdrHttpRequest;
import sn.mobile.cmscan.ht.util.Adapter_Activity;
import sn.mobile.cmscan.ht.util.DialogUtil;
import sn.mobile.cmscan.ht.util.dbHelper;

public class DeptListActivity extends Adapter_Activity {

    private static final String TAG = "DeptListActivity";

    /**
     * Values sent under the "state" key: STATE_FINISH only when GetDeptInfo completed its loop,
     * STATE_ERROR for an incomplete import or any exception in the thread.
     */
    private static final int STATE_FINISH = 1;
    private static final int STATE_ERROR = -1;
    private TextView versionTextView;
    /**
     * Set to 1 by GetDeptInfo after its loop completes and read by ProgressThread on that same
     * thread; it stays 0 whenever the import fails.
     */
    private  int mRemark = 0;
    private String mURL = null;
    private Button mDeptBtn;
    private dbHelper db;

    /**
     * requestWindowFeature has to come before setContentView, and initView must run before
     * initListener and setVersionCode because both use the views it looks up.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dept_list);
        initView();
        initListener();
        setVersionCode();
    }

    private void setVersionCode() {
        String version = getVerCode(this);
        versionTextView.setText("版本号:"+version);
    }

    public void initView () {
        mDeptBtn = (Button) findViewById(R.id.deptListButton);
        versionTextView = (TextView) findViewById(R.id.dept_list_versionCodeTv);
        SharedPreferences mSharedPreferences = getSharedPreferences("URLType",
                Activity.MODE_PRIVATE);
        mURL = mSharedPreferences.getString("URLType", null);
    }

    private void initListener() {
        mDeptBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is opened here on the main thread and closed only by mLoginHandler,
                // whichever state the thread reports.
                DialogUtil.createDialog("温馨提示", "部门正在更新中，请稍候...",
                        DeptListActivity.this);
                ProgressThread thread = new ProgressThread(mLoginHandler);
                thread.start();
            }
        });
    }

    // 获取APK版本号
    private String getVerCode(Context context) {
        // Starts empty, so a failed package lookup shows an empty version after the label instead
        // of null.
        String verName = "";
        try {
            verName = context.getPackageManager().getPackageInfo(
                    "sn.mobile.cmscan.ht.activity", 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage());
        }
        return verName;
    }

    /**
     * Joins the three arguments with slashes, e.g. "CheckNewVersion/DEPT_VERSION/无", and sends
     * them with mURL. Only the first element of the returned array is mapped onto ParamSetting
     * with Gson, and its ParamValue is returned.
     */
    private String getLastVersion(String type, String parameterCode,
                                  String parameterType) {
        CheckVersionHttpRequest checkVersionRequest = new CheckVersionHttpRequest();
        String argumentType = type + "/" + parameterCode + "/" + parameterType;
        ParamSetting parmaSetting = null;
        try {
            JSONArray appTableResult = checkVersionRequest.checkVersionRequest(
                    mURL, argumentType);
            if (appTableResult != null) {
                JSONObject jsonObj = appTableResult.getJSONObject(0);
                Gson gson = new GsonBuilder().create();
                parmaSetting = gson.fromJson(jsonObj.toString(),
                        ParamSetting.class);
            }
        } catch (JSONException e) {
            Toast.makeText(DeptListActivity.this, "版本信息未找到！",
                    Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String lastVersion = parmaSetting.ParamValue;
        return lastVersion;
    }

    /**
     * Downloads "GetDeptData/CHINA", maps each JSON object onto DeptInfo and inserts its fields
     * together with the given version, so every stored row carries the value getLastVersion
     * returned. An exception partway through the loop keeps the rows inserted so far and leaves
     * mRemark unchanged, which the thread reports as STATE_ERROR.
     */
    public void GetDeptInfo(String version){
        OrderHdrHttpRequest request = new OrderHdrHttpRequest();
        Gson gson = new Gson();
        db = new dbHelper(this);
        try {
            JSONArray result = request.deptNameRequest(mURL, "GetDeptData/CHINA");
            // A null result throws here and falls into the generic catch before any stored row is
            // touched.
            int count = result.length();
            // Runs only once the download has answered, so a failed request keeps the stored rows.
            db.delete(0);
            DeptInfo deptInfo;
            for(int i=0; i<count; i++) {
                JSONObject depObject = result.getJSONObject(i);
                deptInfo = gson.fromJson(depObject.toString(), DeptInfo.class);
                db.insert(deptInfo.DeptNo, deptInfo.DeptName, deptInfo.DeptQryChar, version,deptInfo.MaxAmountShf,
                        deptInfo.MinAmountShf, deptInfo.AmountShfRate);
            }
            // Reached only after every object in the array has been inserted; an empty array still
            // counts as success.
            mRemark = 1;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class ProgressThread extends Thread {
        private final Handler loginhandler;

        public ProgressThread(Handler loginhandler) {
            this.loginhandler = loginhandler;
        }

        @Override
        public void run() {
            try {
                // Any exception escaping getLastVersion skips the import and ends in the catch
                // below as STATE_ERROR.
                String lastVersion = getLastVersion("CheckNewVersion", "DEPT_VERSION", "无");
                GetDeptInfo(lastVersion);

                if (mRemark == 1) {
                    Message msg = loginhandler.obtainMessage();
                    Bundle b = new Bundle();
                    b.putInt("state", STATE_FINISH);
                    msg.setData(b);
                    loginhandler.sendMessage(msg);
                } else {
                    Message msg = loginhandler.obtainMessage();
                    Bundle b = new Bundle();
                    b.putInt("state", STATE_ERROR);
                    msg.setData(b);
                    loginhandler.sendMessage(msg);
                }
            } catch (Exception e) {
                Message msg = loginhandler.obtainMessage();
                Bundle b = new Bundle();
                b.putInt("state", STATE_ERROR);
                msg.setData(b);
                loginhandler.sendMessage(msg);
            }
        }
    }

    /**
     * 访问网络返回数据进行相应操作
     */
    private final Handler mLoginHandler = new Handler(Looper.getMainLooper()) {
        // Runs on the main looper, so it may close the dialog and show toasts. The field is
        // initialized with the instance, before any click can start the thread.
        @Override
        public void handleMessage(Message msg) {
            // getInt yields 0 when the key is absent, which matches neither case, so such a
            // message is ignored.
            int state = msg.getData().getInt("state");
            switch (state) {
                case STATE_ERROR:
                    DialogUtil.cancelDialog();
                    Toast.makeText(DeptListActivity.this.getApplicationContext(),
                            "服务器繁忙，部门更新错误，请稍后更新！", Toast.LENGTH_SHORT).show();
                    break;
                case STATE_FINISH:
                    DialogUtil.cancelDialog();
                    Toast.makeText(DeptListActivity.this, "部门信息更新完毕！",
                            Toast.LENGTH_SHORT).show();
                    // Resets the flag so that a later tap that fails is not reported as a success.
                    mRemark = 0;
                    break;
            }
        }
    };
}
