// Stand-in for the Baidu map SDK's RoutePlanSearch: a driving search answers, on the main thread,
// with one route whose length is the straight-line distance from start to end, in whole metres.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class RoutePlanSearch {

    private OnGetRoutePlanResultListener mListener;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        mListener = listener;
    }

    public void drivingSearch(DrivingRoutePlanOption option) {
        List<DrivingRouteLine> lines = new ArrayList<>();
        if (option.mFrom != null && option.mTo != null && option.mFrom.mLocation != null && option.mTo.mLocation != null) {
            lines.add(new DrivingRouteLine((int) Math.round(Places.distance(option.mFrom.mLocation, option.mTo.mLocation)),
                    option.mFrom.mLocation, option.mTo.mLocation));
        }
        final DrivingRouteResult result = new DrivingRouteResult(lines);
        if (lines.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetDrivingRouteResult(result);
                }
            }
        });
    }
}
