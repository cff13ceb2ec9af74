/*
 * Registers for one scanner result action while scanning. It stores the EXTRA_SCAN_DATA string
 * from each broadcast and announces it with the scan-finish broadcast. startScan and endScan
 * register and unregister the single receiver, so they are called in pairs on the same context.
 */
package sn.mobile.cmscan.ht.scan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

public class XdlMT60EScan implements IScan {

    private final String action = "ACTION_BAR_SCAN";
    /**
     * Empty until a scan. A broadcast without the extra sets it to null.
     */
    private String scanResult = "";

    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            scanResult = intent.getStringExtra("EXTRA_SCAN_DATA");
            // String.valueOf logs "null" instead of failing when the extra is missing.
            Log.e("--", String.valueOf(scanResult));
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
        context.registerReceiver(this.mBroadcastReceiver, mIntentFilter);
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
