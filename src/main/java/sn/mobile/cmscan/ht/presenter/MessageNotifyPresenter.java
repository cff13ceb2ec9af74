/*
 * Handles the main menu's background server calls: the unread message count, the refresh of the
 * local truck driver table, and the logout notice. getTruckDBVersion stores the server version in
 * mNetTruckDBVersion and then runs checkTruckDBVersion. That method compares the version with the
 * local SQLite version and department name. On any difference getTruckDriverList downloads the
 * employee department's drivers, and insertTrickDriverInfo rebuilds the table with them. Errors
 * from these three requests are ignored silently. exitApp runs on its own thread.
 */
package sn.mobile.cmscan.ht.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.List;

import sn.mobile.cmscan.ht.activity.MainMenuActivity;
import sn.mobile.cmscan.ht.cache.SharedPreferenceEmployee;
import sn.mobile.cmscan.ht.entity.TruckDriver;
import sn.mobile.cmscan.ht.method.LoginHttpRequest;
import sn.mobile.cmscan.ht.network.BaseBean;
import sn.mobile.cmscan.ht.network.Config;
import sn.mobile.cmscan.ht.network.FastJsonUtils;
import sn.mobile.cmscan.ht.network.NetWorkUtil;
import sn.mobile.cmscan.ht.network.Parameter;
import sn.mobile.cmscan.ht.presenter.parameter.MessageNotificationParameter;
import sn.mobile.cmscan.ht.presenter.parameter.TruckDBParameter;
import sn.mobile.cmscan.ht.sqlite.TruckDriverAccess;
import sn.mobile.cmscan.ht.util.MobileUtil;

public class MessageNotifyPresenter {

    private Context mContext;

    /**
     * Set by getTruckDBVersion before the check runs, then written into every inserted row; it is
     * empty until the first successful reply.
     */
    private String mNetTruckDBVersion = "";

    private MainMenuActivity mainMenuActivity;

    /**
     * The cast throws ClassCastException unless the activity is a MainMenuActivity.
     */
    public MessageNotifyPresenter(Activity activity) {
        mainMenuActivity = (MainMenuActivity) activity;
        mContext = mainMenuActivity;
    }

    /**
     * ExecuteData from the reply is passed to the activity unchanged; a failed request leaves the
     * count as it was.
     */
    public void getUnMessageNum() {
        MessageNotificationParameter.GetUnMessageNumParameter mParameterGetMessageInfor = mainMenuActivity.getMessage();
        Parameter parameter = new Parameter();
        parameter.parameter = mParameterGetMessageInfor;
        NetWorkUtil.init(Config.GetUnMessageNum, parameter);
        NetWorkUtil.getDateFroBase(new NetWorkUtil.RetrofitCallBack() {
            @Override
            public void onSuccess(String result) {
                BaseBean baseBean = JSON.parseObject(result, BaseBean.class);
                mainMenuActivity.setUnMessageNum(baseBean.ExecuteData);
            }

            @Override
            public void onError(String errMsg) {

            }
        });

    }


    public void getTruckDBVersion() {
        // The version query uses a fixed string argument, while the driver list below is requested
        // with the employee's DeptName.
        TruckDBParameter mParameter = new TruckDBParameter("鸿泰");
        Parameter parameter = new Parameter(mParameter);
        NetWorkUtil.init(Config.GetTruckDBVersion, parameter);
        NetWorkUtil.getDateFroBase(new NetWorkUtil.RetrofitCallBack() {
            @Override
            public void onSuccess(String result) {
                BaseBean baseBean = JSON.parseObject(result, BaseBean.class);
                mNetTruckDBVersion = baseBean.ExecuteData;
                checkTruckDBVersion();
            }

            @Override
            public void onError(String errMsg) {

            }
        });

    }

    private void checkTruckDBVersion() {
        TruckDriverAccess truckDriverAccess = new TruckDriverAccess(mContext);
        String sqLiteVersion = truckDriverAccess.getVersion();
        String employeeDeptName = truckDriverAccess.getDeptName();

        // A reload happens when either the stored version differs from the server's or the stored
        // department differs from the employee's current one. So a change of department forces a
        // reload even when the versions match.
        if(!sqLiteVersion.equals(mNetTruckDBVersion) || !employeeDeptName.equals(SharedPreferenceEmployee
                .getInstance()
                .getEmployee(mContext).DeptName)){
            getTruckDriverList();
        }
    }

    private void getTruckDriverList() {
        TruckDBParameter mParameter = new TruckDBParameter(SharedPreferenceEmployee
                .getInstance()
                .getEmployee(mContext).DeptName);
        Parameter parameter = new Parameter(mParameter);
        NetWorkUtil.init(Config.GetTruckDB, parameter);
        NetWorkUtil.getDateFroBase(new NetWorkUtil.RetrofitCallBack() {
            @Override
            public void onSuccess(String result) {
                List<TruckDriver> list = FastJsonUtils.parseToList(result, TruckDriver.class);
                // A null or empty list leaves the existing table untouched, since the drop happens
                // only inside insertTrickDriverInfo.
                if (list !=null && list.size()>0) {
                    insertTrickDriverInfo(list);
                }
            }

            @Override
            public void onError(String errMsg) {

            }
        });
    }

    /**
     * The table is dropped on the calling thread before the background inserts begin. Every row
     * stores the server version and the list size as text, so 3 drivers gives "3". close() runs
     * after the last insert, on the same thread.
     */
    private void insertTrickDriverInfo(final List<TruckDriver> list) {

        final TruckDriverAccess truckDriverAccess = new TruckDriverAccess(mContext);
        truckDriverAccess.drop(mContext);
        new Thread() {
            @Override
            public void run() {
                super.run();
                for (TruckDriver truck : list) {
                    truckDriverAccess.insert(truck, mNetTruckDBVersion, list.size() + "");
                }
                truckDriverAccess.close();
            }
        }.start();
    }

    /**
     * 通知服务器退出该账号在本设备上的登录
     */
    public void exitApp(final String url, final String userNo) {
        // The device lookup and the blocking request run on a new thread; exceptions from the
        // request are only printed.
        new Thread() {
            public void run() {
                LoginHttpRequest request = new LoginHttpRequest();
                TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
                // When the telephony device ID is empty, the Android ID from MobileUtil is used
                // instead.
                String device = tm.getDeviceId();
                if (TextUtils.isEmpty(device)){
                    device= MobileUtil.getAndroidId(mContext);
                }
                // Spaces are removed because the model becomes a path segment: userNo "u1", device
                // "d1" and model "A B" give "ExitApp/u1/d1/AB".
                String model = Build.MODEL.replaceAll(" ", "");
                try {
                    String requestPostString ="ExitApp/"+userNo+"/"+device+"/"+model;
                    request.userLoginRequest(url,requestPostString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }.start();
    }
}
