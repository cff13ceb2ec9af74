/*
 * Takes barcodes from the scanner service broadcast and stores the text in a static field. It then
 * re-broadcasts the scan-finish action so listeners can read the text through scanResult.
 * startScan registers the receiver and endScan unregisters it, so the two calls are paired on the
 * same context.
 */
package sn.mobile.cmscan.ht.scan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

class DdaScan implements IScan {

    private static final String SCANACTION = "com.android.server.scannerservice.broadcast";

    private static final String TAG = DdaScan.class.getName();

    /**
     * Static, so every instance shares the last barcode and keeps it after endScan. It reads "no"
     * until the first scan.
     */
    private static String scanResult = "no";

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(SCANACTION)) {
                scanResult = intent.getStringExtra("scannerdata");
                Log.i(TAG, "--- scan:" + scanResult);
                sendScanFinishBroadcast(context);
            }
        }
    };

    private void sendScanFinishBroadcast(Context context) {
        Intent intent = new Intent();
        intent.setAction(Constant.BROADST_SCAN_FINISH);
        context.sendBroadcast(intent);
    }

    @Override
    public void startScan(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(SCANACTION);
        // This is the highest int value, so for ordered broadcasts of this action this receiver
        // comes first.
        filter.setPriority(2147483647);
        context.registerReceiver(broadcastReceiver, filter);
    }

    @Override
    public void endScan(Context context) {
        context.unregisterReceiver(broadcastReceiver);
    }

    @Override
    public String scanResult() {
        return scanResult;
    }

}
