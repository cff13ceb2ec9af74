/*
 * Collects barcodes from the scanner's result broadcast while the receiver is registered. Each
 * broadcast's text is stored, and then the scan-finish broadcast tells listeners to read it
 * through scanResult. startScan and endScan add and remove the one receiver.
 */
package sn.mobile.cmscan.ht.scan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

public class XdlMT66Scan implements IScan {

    private final String action = "nlscan.action.SCANNER_RESULT";
    private String scanResult = "";

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            scanResult = intent.getStringExtra("SCAN_BARCODE1");
            // The second barcode extra is used only when the first is null or empty. If both are
            // missing the result may end up null or empty, and the finish broadcast is still sent.
            if(TextUtils.isEmpty(scanResult)) {
                scanResult = intent.getStringExtra("SCAN_BARCODE2");
            }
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
        IntentFilter mIntentFilter = new IntentFilter(action);
        context.registerReceiver(mBroadcastReceiver, mIntentFilter);
    }

    @Override
    public void endScan(Context context) {
        context.unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public String scanResult() {
        return scanResult;
    }
}
