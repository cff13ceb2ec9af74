/*
 * Pairs a ScanManager with a caller's receiver. startScan starts the hardware scan and then
 * registers that receiver for the scan-finish broadcast. endScan stops the scan and unregisters
 * the receiver. The two calls must alternate, because unregistering a receiver that is not
 * registered throws IllegalArgumentException.
 */
package sn.mobile.cmscan.ht.scan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

public class BaseScan {

    private Context mContext;
    private ScanManager mScanManager;
    private BroadcastReceiver broadcastReceiver;

    public BaseScan(Context context, ScanManager scanManager, BroadcastReceiver broadcastReceiver) {
        mContext = context;
        mScanManager = scanManager;
        this.broadcastReceiver = broadcastReceiver;
    }

    public void startScan() {
        mScanManager.startScan(mContext);
        registerScanFinishReceiver();
    }

    public void endScan() {
        mScanManager.endScan(mContext);
        unRegisterScanFinishReceiver();
    }

    private void registerScanFinishReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constant.BROADST_SCAN_FINISH);
        mContext.registerReceiver(broadcastReceiver, filter);
    }

    private void unRegisterScanFinishReceiver() {
        mContext.unregisterReceiver(broadcastReceiver);
    }

}
