// Stand-in for the Baidu map SDK's MapStatusUpdate: a change of map status for BaiduMap.setMapStatus.
package com.baidu.mapapi.map;

public class MapStatusUpdate {

    final MapStatus mStatus;

    MapStatusUpdate(MapStatus status) {
        mStatus = status;
    }
}
