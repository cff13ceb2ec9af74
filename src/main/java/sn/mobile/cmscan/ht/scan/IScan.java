/*
 * Contract each scanner back end implements: start, stop, and read the last barcode.
 */
package sn.mobile.cmscan.ht.scan;

import android.content.Context;

public interface IScan {

    void startScan(Context context);

    void endScan(Context context);

    String scanResult();
}
