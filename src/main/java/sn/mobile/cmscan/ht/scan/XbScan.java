/*
 * Listens for the scanner service broadcast between startScan and endScan. It keeps the
 * "scannerdata" extra as the latest result and sends the scan-finish broadcast. endScan
 * unregisters the same receiver instance, so it must follow a startScan on the same context.
 */
package sn.mobile.cmscan.ht.scan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class XbScan implements IScan {

    private String SCAN_XB = "com.android.server.scannerservice.broadcast";
    /**
     * Null until the first scan broadcast arrives.
     */
    private String mScanResult;

    private void sendScanFinishBroadcast(Context context) {
        Intent intent = new Intent();
        intent.setAction(Constant.BROADST_SCAN_FINISH);
        context.sendBroadcast(intent);
    }
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any other action leaves the result unchanged and sends nothing.
            if (intent.getAction().equals(SCAN_XB)){
                mScanResult = intent.getStringExtra("scannerdata");
                sendScanFinishBroadcast(context);
            }
        }
    };


    public XbScan() {
    }

    @Override
    public void startScan(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(SCAN_XB);
        context.registerReceiver(broadcastReceiver, filter);
    }

    @Override
    public void endScan(Context context) {
        IntentFilter intFilter = new IntentFilter();
        intFilter.addAction(SCAN_XB);
        context.unregisterReceiver(broadcastReceiver);
    }

    @Override
    public String scanResult() {
        return mScanResult;
    }

}
