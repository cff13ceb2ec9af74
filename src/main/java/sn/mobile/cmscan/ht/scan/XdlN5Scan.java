/*
 * Listens for the scanner's data broadcast, keeps the string it carries, and then sends a
 * completion broadcast so other components can read the value through scanResult(). startScan
 * registers the shared receiver and endScan unregisters it, so the calls must be paired. Ending
 * without a prior start, or ending twice, makes unregisterReceiver throw IllegalArgumentException.
 */
package sn.mobile.cmscan.ht.scan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

public class XdlN5Scan implements IScan {
    private String scanResult = "";
    private final String action = "android.intent.action.RECEIVE_SCANDATA_BROADCAST";

    @Override
    public void startScan(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(action);
        // Registration lasts until endScan, so results keep arriving between the two calls.
        context.registerReceiver(mBroadcastReceiver, intentFilter);

    }

    @Override
    public void endScan(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(action);
        context.unregisterReceiver(mBroadcastReceiver);
    }


    @Override
    public String scanResult() {
        return scanResult;
    }

    /**
     * 接收扫描方法
     */
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast overwrites the previous value, and a broadcast without this extra
            // sets it to null.
            scanResult = intent.getStringExtra("android.intent.extra.SCAN_BROADCAST_DATA");
            Log.e("--", scanResult);
            // The completion broadcast is sent only after the field is set, so a listener that
            // reacts to it reads this scan's value.
            sendScanFinishBroadcast(context);

        }
    };


    private void sendScanFinishBroadcast(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.sinotech.tms.main.main.BROADST_SCAN_FINISH");
        context.sendBroadcast(intent);
    }
}
