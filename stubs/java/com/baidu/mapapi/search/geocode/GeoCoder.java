// Stand-in for the Baidu map SDK's GeoCoder: a reverse lookup answers, on the main thread, with the
// places of the stand-in table within 50 km of the point, the nearest first (RESULT_NOT_FOUND when
// there is none).
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {

    private static final double RADIUS_METRES = 50000;

    private OnGetGeoCoderResultListener mListener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        mListener = listener;
    }

    public void reverseGeoCode(ReverseGeoCodeOption option) {
        if (option.mLocation == null) {
            return;
        }
        List<PoiInfo> near = new ArrayList<>();
        for (PoiInfo info : Places.nearest(option.mLocation)) {
            if (Places.distance(option.mLocation, info.location) <= RADIUS_METRES) {
                near.add(info);
            }
        }
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(near);
        if (near.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetReverseGeoCodeResult(result);
                }
            }
        });
    }

    public void destroy() {
        mListener = null;
    }
}
