// Stand-in for the Honeywell AIDC scanner SDK's BarcodeReader: keeps its claim, properties and
// listeners. There is no imager, so a decode reads nothing and reports a failure event on the main
// thread.
package com.honeywell.aidc;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BarcodeReader {

    public interface BarcodeListener {
        void onBarcodeEvent(BarcodeReadEvent event);

        void onFailureEvent(BarcodeFailureEvent event);
    }

    public interface TriggerListener {
        void onTriggerEvent(TriggerStateChangeEvent event);
    }

    private final String mName;
    private final Map<String, Object> mProperties = new HashMap<>();
    private final List<BarcodeListener> mBarcodeListeners = new ArrayList<>();
    /**
     * Trigger listeners are only kept and removed here and never receive an event, whereas the SDK
     * reports presses and releases of the hardware scan trigger to them.
     */
    private final List<TriggerListener> mTriggerListeners = new ArrayList<>();
    private boolean mClaimed = false;
    private boolean mClosed = false;

    BarcodeReader(String name) {
        mName = name;
    }

    public void claim() throws ScannerUnavailableException {
        if (mClosed) {
            throw new ScannerUnavailableException(mName);
        }
        mClaimed = true;
    }

    public void release() {
        mClaimed = false;
    }

    public void close() {
        mClaimed = false;
        mClosed = true;
    }

    public void setProperty(String name, String value) {
        mProperties.put(name, value);
    }

    public void setProperty(String name, boolean value) {
        mProperties.put(name, value);
    }

    public void addBarcodeListener(BarcodeListener listener) {
        mBarcodeListeners.add(listener);
    }

    public void removeBarcodeListener(BarcodeListener listener) {
        mBarcodeListeners.remove(listener);
    }

    public void addTriggerListener(TriggerListener listener) {
        mTriggerListeners.add(listener);
    }

    public void removeTriggerListener(TriggerListener listener) {
        mTriggerListeners.remove(listener);
    }

    public void decode(boolean on) throws ScannerNotClaimedException, ScannerUnavailableException {
        if (mClosed) {
            throw new ScannerUnavailableException(mName);
        }
        if (!mClaimed) {
            throw new ScannerNotClaimedException(mName);
        }
        if (!on) {
            return;
        }
        final List<BarcodeListener> listeners = new ArrayList<>(mBarcodeListeners);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (BarcodeListener listener : listeners) {
                    listener.onFailureEvent(new BarcodeFailureEvent());
                }
            }
        });
    }
}
