/*
 * Rebuilds the local truck-driver table from the server and reports the outcome through a Handler
 * supplied by the caller. upTruckDBVersion stores that handler, drops the table through
 * TruckDriverAccess, then requests the list for the logged-in employee's department. A non-empty
 * list is written on a background thread and then message what=1 is sent. An empty or unparsed
 * list sends 1 straight away, and a network error sends -1 with a text. Both callbacks read
 * mHandler, so the handler must be stored before the request starts.
 */
package sn.mobile.cmscan.ht.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.List;

import sn.mobile.cmscan.ht.activity.SystemHelpActivity;
import sn.mobile.cmscan.ht.cache.SharedPreferenceEmployee;
import sn.mobile.cmscan.ht.entity.TruckDriver;
import sn.mobile.cmscan.ht.network.Config;
import sn.mobile.cmscan.ht.network.FastJsonUtils;
import sn.mobile.cmscan.ht.network.NetWorkUtil;
import sn.mobile.cmscan.ht.network.Parameter;
import sn.mobile.cmscan.ht.presenter.parameter.TruckDBParameter;
import sn.mobile.cmscan.ht.sqlite.TruckDriverAccess;

public class SystemHelpPresenter {


    private Context mContext;
    private SystemHelpActivity systemHelpActivity;
    private Handler mHandler;
    /**
     * Passed unchanged to every insert, and nothing in this class assigns it.
     */
    private String mNetTruckDBVersion = "";


    public SystemHelpPresenter(Activity activity) {
        this.systemHelpActivity = (SystemHelpActivity) activity;
        this.mContext = activity;
    }

    /**
     * Must run before any callback fires, because onSuccess, onError and the insert thread all
     * post through mHandler.
     */
    public void upTruckDBVersion(Handler handler) {
        this.mHandler = handler;

        //删除原有车牌库
        TruckDriverAccess truckDriverAccess = new TruckDriverAccess(mContext);
        truckDriverAccess.drop(mContext);

        getTruckDriverList();
    }


    /******     获取车辆信息列表     *******/

    private void getTruckDriverList() {
        // The department name comes from the cached employee, so an employee must already be
        // stored when this runs.
        TruckDBParameter truckDBParameter = new TruckDBParameter(SharedPreferenceEmployee.getInstance().getEmployee(mContext).DeptName);

        Parameter parameter = new Parameter(truckDBParameter);
        NetWorkUtil.init(Config.GetTruckDB, parameter);
        NetWorkUtil.getDateFroBase(new NetWorkUtil.RetrofitCallBack() {
            @Override
            public void onSuccess(String data) {
                List<TruckDriver> list = FastJsonUtils.parseToList(data, TruckDriver.class);

                // A null or empty list leaves the table empty and reports 1 at once.
                if (list != null && list.size() > 0) {
                    insertTrickDriverInfo(list);
                } else {
                    Message msg = mHandler.obtainMessage();
                    msg.what = 1;
                    msg.obj = "";
                    mHandler.sendMessage(msg);
                }
            }

            @Override
            public void onError(String error) {
                Message msg = mHandler.obtainMessage();
                msg.what = -1;
                msg.obj = "网络错误,连接失败,请重试";
                mHandler.sendMessage(msg);
            }
        });
    }


    private void insertTrickDriverInfo(final List<TruckDriver> list) {
        final TruckDriverAccess truckDriverAccess = new TruckDriverAccess(mContext);
        // Drops the table again right before writing, so the table holds only the rows from this
        // response when the inserts begin.
        truckDriverAccess.drop(mContext);//删除  创建

        // Runs the inserts on a plain thread so the loop does not block the network callback. The
        // Handler delivers the result on its own looper.
        new Thread() {
            @Override
            public void run() {
                super.run();

                int i = 0;
                for (TruckDriver truckDriver : list) {
                    // Holds the list size on every pass, so each row gets the same count; with 3
                    // rows, every row is stored with "3".
                    i = list.size();
                    truckDriverAccess.insert(truckDriver, mNetTruckDBVersion, i + "");
                }

                // Closes access once all rows are written, before success is reported.
                truckDriverAccess.close();

                Message msg = mHandler.obtainMessage();
                msg.what = 1;
                msg.obj = "";
                mHandler.sendMessage(msg);
            }
        }.start();
    }

}
