/*
 * Drives the scanner through the Honeywell AIDC library. startScan asks AidcManager to connect
 * asynchronously. When the callback for the latest start arrives, it claims an imager
 * BarcodeReader, puts the trigger under client control, registers the listeners and enables
 * several symbologies. A trigger press then starts decoding and a release stops it, and each
 * decoded barcode is stored and announced with the scan-finish broadcast. endScan bumps a token so
 * a late callback is discarded, then releases and closes the reader and the manager.
 */
package sn.mobile.cmscan.ht.scan;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.honeywell.aidc.AidcManager;
import com.honeywell.aidc.BarcodeDeviceConnectionEvent;
import com.honeywell.aidc.BarcodeFailureEvent;
import com.honeywell.aidc.BarcodeReadEvent;
import com.honeywell.aidc.BarcodeReader;
import com.honeywell.aidc.ScannerNotClaimedException;
import com.honeywell.aidc.ScannerUnavailableException;
import com.honeywell.aidc.TriggerStateChangeEvent;

public class HoneyWellA50Scan implements IScan {


    private String scanResult = "";
    private AidcManager mAidcManager;
    private Context mContext;
    /**
     * True while the trigger is held, so repeated press events during one hold start only one
     * decode.
     */
    private boolean mKeyPressed = false;

    private AidcManager.BarcodeDeviceListener mListenter = new AidcManager.BarcodeDeviceListener() {
        @Override
        public void onBarcodeDeviceConnectionEvent(BarcodeDeviceConnectionEvent barcodeDeviceConnectionEvent) {
            Log.e("TAG", "onBarcodeDeviceConnectionEvent");
        }
    };

    private BarcodeReader.TriggerListener mTriggerListener = new BarcodeReader.TriggerListener() {
        @Override
        public void onTriggerEvent(TriggerStateChangeEvent triggerStateChangeEvent) {
            Log.e("TAG", "onTriggerEvent");
            if (triggerStateChangeEvent.getState()) {// If the trigger is pressed
                // Only perform a decode if the trigger is not already pressed.
                if (!mKeyPressed) {
                    mKeyPressed = true;
                    doScan(true);
                }
            } else {// If the trigger is released
                // A release always clears the flag and stops decoding, even if no press was seen.
                mKeyPressed = false;
                doScan(false);
            }
        }
    };

    private BarcodeReader.BarcodeListener mBarcodeListener = new BarcodeReader.BarcodeListener() {
        @Override
        public void onFailureEvent(BarcodeFailureEvent barcodeFailureEvent) {
            Log.e("TAG", "onFailureEvent");
        }

        @Override
        public void onBarcodeEvent(BarcodeReadEvent event) {
            Log.e("TAG", "onBarcodeEvent");
            // Encodes the barcode data with the event's charset and decodes it back with the same
            // charset to form the stored result.
            scanResult = new String(event.getBarcodeData().getBytes(event.getCharset()), event.getCharset());
            sendScanFinishBroadcast(mContext);

        }
    };

    private void sendScanFinishBroadcast(Context context) {
        Intent intent = new Intent();
        intent.setAction(Constant.BROADST_SCAN_FINISH);
        context.sendBroadcast(intent);
    }

    private BarcodeReader mBarcodeReader;

    /**
     * Changes on every startScan and endScan, so a creation callback from an earlier start is ignored.
     */
    private int mStartToken = 0;

    @Override
    public void startScan(Context context) {
        mContext = context;
        // Example: start (token 1), end (token 2), start (token 3). The callback from the first
        // start sees 1 != 3 and closes its manager instead of using it.
        final int token = ++mStartToken;
        AidcManager.create(context, new AidcManager.CreatedCallback() {
            @Override
            public void onCreated(AidcManager aidcManager) {
                Log.e("TAG", "onCreated");
                if (token != mStartToken) {
                    aidcManager.close();
                    return;
                }
                mAidcManager = aidcManager;
                mAidcManager.addBarcodeDeviceListener(mListenter);
                mBarcodeReader = mAidcManager.createBarcodeReader("dcs.scanner.imager");
                // If claim or any property call fails, the rest of the settings are skipped.
                // Listener registration has its own catch, so a failure there does not stop the
                // properties.
                try {
                    mBarcodeReader.claim();
                    // Client control lets mTriggerListener start and stop decoding through doScan.
                    mBarcodeReader.setProperty("TRIG_CONTROL_MODE", "clientControl");
                    try {
                        mBarcodeReader.addBarcodeListener(mBarcodeListener);
                        mBarcodeReader.addTriggerListener(mTriggerListener);
                    } catch (Throwable e) {
                        Log.e("TAG", "Throwable");
                        e.printStackTrace();
                    }
                    mBarcodeReader.setProperty("NTF_GOOD_READ_ENABLED", true);
                    mBarcodeReader.setProperty("NTF_BAD_READ_ENABLED", true);

                    // Enable various symbologies
                    mBarcodeReader.setProperty("DEC_CODE39_ENABLED", true);
                    mBarcodeReader.setProperty("DEC_EAN13_ENABLED", true);
                    mBarcodeReader.setProperty("DEC_EAN8_ENABLED", true);
                    mBarcodeReader.setProperty("DEC_CODE39_FULL_ASCII_ENABLED", true);
                    mBarcodeReader.setProperty("DEC_CODE93_ENABLED", true);
                } catch (Exception e) {
                    Log.e("TAG", "Exception");
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void endScan(Context context) {
        mStartToken++;
        if (mBarcodeReader != null) {
            // unregister barcode event listener
            mBarcodeReader.release();
            mBarcodeReader.removeBarcodeListener(mBarcodeListener);
            mBarcodeReader.removeTriggerListener(mTriggerListener);
            // close BarcodeReader to clean up resources.
            mBarcodeReader.close();
            mBarcodeReader = null;
        }

        // The field keeps the closed manager until the next accepted creation callback replaces
        // it.
        if (mAidcManager != null) {
            mAidcManager.removeBarcodeDeviceListener(mListenter);
            // close AidcManager to disconnect from the scanner service.
            // once closed, the object can no longer be used.
            mAidcManager.close();
        }
    }

    @Override
    public String scanResult() {
        return scanResult;
    }

    /**
     * Starts decoding when isOpen is true and stops it when false. Scanner exceptions are printed
     * and not passed on. Trigger events come only from a reader that was created in the callback,
     * so mBarcodeReader is set by the time they arrive.
     */
    void doScan(boolean isOpen) {
        try {
            mBarcodeReader.decode(isOpen);
        } catch (ScannerNotClaimedException e) {
            e.printStackTrace();
        } catch (ScannerUnavailableException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
