/*
 * Turns scanner-service broadcasts into a stored barcode string. The receiver passes the payload
 * through CommonUtil.judgmentTxtValue, keeps the result, and sends the scan-finish broadcast so
 * other components can fetch it through scanResult. startScan registers the receiver and endScan
 * unregisters it.
 */
package sn.mobile.cmscan.ht.scan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import sn.mobile.cmscan.ht.util.CommonUtil;

public class HTPDAScan implements IScan {

    private final String TAG = HTPDAScan.class.getName();

    private final String action = "com.android.server.scannerservice.broadcast";//广播action
    private final String keyCode = "scannerdata";//数据key
    /**
     * Empty until the first scan. It belongs to each instance, unlike the static field in DdaScan.
     */
    private String scanResult = "";

    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver does not check the action. It relies on the filter from startScan,
            // which holds only the scanner action.
            scanResult = CommonUtil.judgmentTxtValue(intent.getStringExtra(keyCode));
            Log.i(TAG, "---scanResult:" + scanResult);
            sendScanFinishBroadcast(context);
        }
    };

    private void sendScanFinishBroadcast(Context context) {
        Intent intent = new Intent();
        intent.setAction(Constant.BROADST_SCAN_FINISH);
        context.sendBroadcast(intent);
    }

    @Override
    public void startScan(Context context) {
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(action);
        context.registerReceiver(mBroadcastReceiver, mIntentFilter);
    }

    @Override
    public void endScan(Context context) {
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(action);
        context.unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public String scanResult() {
        return this.scanResult;
    }

}
