/*
 * Picks a scanner back end from a device model string. Its start, end and result calls do nothing
 * when no back end matched. The constructor maps each exact model name to one IScan
 * implementation, and any other name falls to the default branch. Callers then pair startScan and
 * endScan on the same context and read the last barcode with getScanResult.
 */
package sn.mobile.cmscan.ht.scan;

import android.content.Context;
import android.os.Build;

public class ScanManager {

    public static final String BROADST_SCAN_FINISH = "com.sinotech.tms.main.main.BROADST_SCAN_FINISH";
    ScanInit scanInit;

    public ScanManager(String string) {
        // A null model string throws NullPointerException here, because a switch on a String calls
        // hashCode.
        switch (string) {
            case "i6200S":
                scanInit = new ScanInit(new UbxScan());
                break;
            case "i6300A":
                scanInit = new ScanInit(new UbxScan());
                break;
            case "SHT30":
                scanInit = new ScanInit(new XbScan());
                break;
            case "SHT36":
                scanInit = new ScanInit(new XbScan());
                break;
            case "SHT":
                scanInit = new ScanInit(new XbScan());
                break;
            case "PDT-90P":
                scanInit = new ScanInit(new DdaScan());
                break;
            case "PDT-90F":
                scanInit = new ScanInit(new DdaScan());
                break;
            case "PDA":
            case "SHT35":
            case "SHT35-4G":
                scanInit = new ScanInit(new HTPDAScan());
                break;
            case "NLS-MT60":
            case "n5":
            case "simphone":
            case "thimfone":
                scanInit = new ScanInit(new XdlScan());
                break;
            case "N5":
                scanInit = new ScanInit(new XdlN5Scan());
                break;
            case "NLS-MT60E":
                scanInit = new ScanInit(new XdlMT60EScan());
                break;
            case "MT65":
            case "NLS-MT65":
            case "NLS-MT66":
                scanInit = new ScanInit(new XdlMT66Scan());
                break;
            case "EDA50KP-3":
                scanInit = new ScanInit(new HoneyWellA50Scan());
                break;

            default:
                // A model not listed above gets a back end only when it contains the substring and
                // Build.BRAND also matches. In every other case scanInit stays null.
                if (string.contains("SHT35") && Build.BRAND.equals("SUPOIN")) {
                    scanInit = new ScanInit(new HTPDAScan());
                }
                break;
        }

    }

    public void startScan(Context context) {
        if (scanInit != null) {
            scanInit.startScan(context);
        }
    }

    public void endScan(Context context) {
        if (scanInit != null) {
            scanInit.endScan(context);
        }
    }

    public String getScanResult() {
        if (scanInit != null) {
            return scanInit.scanResult();
        }
        // Null means no back end was chosen. A chosen back end may also return null, or its
        // starting value before any scan.
        return null;
    }
}
