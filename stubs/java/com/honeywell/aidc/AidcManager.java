// Stand-in for the Honeywell AIDC scanner SDK's AidcManager: the connection to the scanner service,
// reported created on the main thread after create returns; it hands out readers and keeps the
// device listeners.
package com.honeywell.aidc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AidcManager {

    public interface CreatedCallback {
        void onCreated(AidcManager manager);
    }

    public interface BarcodeDeviceListener {
        void onBarcodeDeviceConnectionEvent(BarcodeDeviceConnectionEvent event);
    }

    private final List<BarcodeDeviceListener> mDeviceListeners = new ArrayList<>();

    private AidcManager() {
    }

    public static void create(Context context, final CreatedCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCreated(new AidcManager());
            }
        });
    }

    public void addBarcodeDeviceListener(BarcodeDeviceListener listener) {
        mDeviceListeners.add(listener);
    }

    public void removeBarcodeDeviceListener(BarcodeDeviceListener listener) {
        mDeviceListeners.remove(listener);
    }

    public BarcodeReader createBarcodeReader(String name) {
        return new BarcodeReader(name);
    }

    public void close() {
        mDeviceListeners.clear();
    }
}
