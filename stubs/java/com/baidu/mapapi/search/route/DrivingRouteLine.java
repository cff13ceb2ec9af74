// Stand-in for the Baidu map SDK's DrivingRouteLine: one driving route and its length in metres.
package com.baidu.mapapi.search.route;

public class DrivingRouteLine {

    private final int mDistance;

    DrivingRouteLine(int distance) {
        mDistance = distance;
    }

    public int getDistance() {
        return mDistance;
    }
}
