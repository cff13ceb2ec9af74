// Stand-in for the Baidu map SDK's DrivingRouteLine: one driving route, its start and end and its
// length in metres.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;

public class DrivingRouteLine {

    private final int mDistance;
    private final RouteNode mStarting;
    private final RouteNode mTerminal;

    DrivingRouteLine(int distance, LatLng from, LatLng to) {
        mDistance = distance;
        mStarting = new RouteNode(from);
        mTerminal = new RouteNode(to);
    }

    public int getDistance() {
        return mDistance;
    }

    public RouteNode getStarting() {
        return mStarting;
    }

    public RouteNode getTerminal() {
        return mTerminal;
    }
}
