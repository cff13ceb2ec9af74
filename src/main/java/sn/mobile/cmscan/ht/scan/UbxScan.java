/*
 * Uses the device's android.device.ScanManager. startScan opens the scanner, switches its output
 * mode, loads a beep from a file path and registers for the scanner's result action. endScan stops
 * decoding, closes the scanner, unregisters and frees the sound pool. Each result broadcast plays
 * the beep, copies the valid bytes into a static result string and sends the scan-finish
 * broadcast.
 */
package sn.mobile.cmscan.ht.scan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.SoundPool;

public class UbxScan implements IScan {

    private android.device.ScanManager mScanManager;

    /**
     * Static, so every instance shares the last result. It reads "no" until a scan succeeds.
     */
    private static String scanResult = "no";
    private SoundPool soundpool = null;
    private int soundid;
    private boolean isScaning = false;

    public String scanResult() {
        return scanResult;
    }

    private void sendScanFinishBroadcast(Context context) {
        Intent intent = new Intent();
        intent.setAction(Constant.BROADST_SCAN_FINISH);
        context.sendBroadcast(intent);
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            isScaning = false;
            soundpool.play(soundid, 1, 1, 0, 0, 1);

            byte[] barcode = intent.getByteArrayExtra("barocode");
            int barcodelen = intent.getIntExtra("length", 0);
            // A missing array, or a length outside 0 to the array length, keeps the old result and
            // sends no finish broadcast. For example, a length of 12 with a 10-byte array is
            // dropped.
            if (barcode == null || barcodelen < 0 || barcodelen > barcode.length) {
                return;
            }
            // The bytes are decoded with the platform default charset.
            scanResult = new String(barcode, 0, barcodelen);

            sendScanFinishBroadcast(context);
        }
    };

    private void initScan() {

        mScanManager = new android.device.ScanManager();
        mScanManager.openScanner();

        mScanManager.switchOutputMode(0);
        soundpool = new SoundPool(1, AudioManager.STREAM_NOTIFICATION, 100);

        soundid = soundpool.load("/etc/Scan_new.ogg", 1);
    }

    @Override
    public void startScan(Context context) {
        initScan();
        IntentFilter filter = new IntentFilter();
        filter.addAction("urovo.rcv.message");
        context.registerReceiver(broadcastReceiver, filter);
    }

    @Override
    public void endScan(Context context) {
        if (mScanManager != null) {
            mScanManager.stopDecode();
            mScanManager.closeScanner();
        }
        context.unregisterReceiver(broadcastReceiver);
        if (soundpool != null) {
            soundpool.release();
            soundpool = null;
        }
    }
}
