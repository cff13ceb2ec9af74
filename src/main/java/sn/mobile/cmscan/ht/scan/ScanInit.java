/*
 * Wraps one IScan and forwards start, end and result calls to it unchanged. ScanManager chooses
 * which IScan goes inside.
 */
package sn.mobile.cmscan.ht.scan;

import android.content.Context;

public class ScanInit {
    IScan mScan;

    public ScanInit(IScan scan) {
        mScan = scan;
    }

    public void startScan(Context context) {
        mScan.startScan(context);
    }

    public void endScan(Context context) {
        mScan.endScan(context);
    }

    public String scanResult() {
        return mScan.scanResult();
    }

}
