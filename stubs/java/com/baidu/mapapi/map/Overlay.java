// Stand-in for the Baidu map SDK's Overlay: something added to a BaiduMap, which keeps it until it
// is removed.
package com.baidu.mapapi.map;

public class Overlay {

    BaiduMap mMap;

    public void remove() {
        if (mMap != null) {
            mMap.removeOverlay(this);
            mMap = null;
        }
    }
}
