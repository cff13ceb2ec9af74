// Stand-in for the Urovo platform scanner SDK's android.device.ScanManager: there is no scan
// engine; decoded barcodes reach the app only as the "urovo.rcv.message" broadcast, which anyone
// may send.
package android.device;

public class ScanManager {

    private boolean mOpen = false;
    private int mOutputMode = 0;

    public void openScanner() {
        mOpen = true;
    }

    public void switchOutputMode(int mode) {
        mOutputMode = mode;
    }

    public void stopDecode() {
    }

    public void closeScanner() {
        mOpen = false;
    }
}
