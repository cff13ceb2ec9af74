// Stand-in for the Baidu location SDK's LocationClient: reports, on the main thread, the position
// set in the system property "baidu.location" as "latitude,longitude,city" (default: the centre of
// Zhengzhou), once after start and then every scan span (1000 ms or more) until stop.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private static final String DEFAULT_LOCATION = "34.7472,113.6249,郑州市";

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted = false;

    private final Runnable mReport = new Runnable() {
        @Override
        public void run() {
            if (!mStarted) {
                return;
            }
            String[] setting = System.getProperty("baidu.location", DEFAULT_LOCATION).split(",");
            BDLocation location = new BDLocation(Double.parseDouble(setting[0].trim()),
                    Double.parseDouble(setting[1].trim()), 40f, setting.length > 2 ? setting[2].trim() : "");
            for (BDLocationListener listener : new ArrayList<>(mListeners)) {
                listener.onReceiveLocation(location);
            }
            if (mOption.mScanSpan >= 1000) {
                mHandler.postDelayed(this, mOption.mScanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        mListeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void start() {
        if (!mStarted) {
            mStarted = true;
            mHandler.post(mReport);
        }
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mReport);
    }
}
