// Stand-in for the Baidu map SDK's PoiSearch: a city search answers, on the main thread, with the
// places of the stand-in table in that city (any city when none is given) whose name or address
// holds the keyword; pages count from 1 as the callers ask for the first page with 1.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    private OnGetPoiSearchResultListener mListener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        mListener = listener;
    }

    public void destroy() {
        mListener = null;
    }

    public void searchInCity(PoiCitySearchOption option) {
        List<PoiInfo> found = Places.search(option.mCity, option.mKeyword == null ? "" : option.mKeyword);
        int from = Math.min(found.size(), Math.max(option.mPageNum - 1, 0) * option.mPageCapacity);
        int to = Math.min(found.size(), from + option.mPageCapacity);
        final PoiResult result = new PoiResult(new ArrayList<>(found.subList(from, to)));
        if (from == to) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetPoiResult(result);
                }
            }
        });
    }
}
