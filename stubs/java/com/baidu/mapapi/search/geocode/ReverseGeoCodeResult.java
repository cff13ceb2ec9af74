// Stand-in for the Baidu map SDK's ReverseGeoCodeResult: the places around a point.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {

    private final List<PoiInfo> mPoiList;

    ReverseGeoCodeResult(List<PoiInfo> poiList) {
        mPoiList = poiList;
    }

    public List<PoiInfo> getPoiList() {
        return mPoiList;
    }
}
