/*
 * Marks the start and end of one driving route on a Baidu map: setData stores the route, addToMap
 * places two markers and records them in mOverlayList, and removeFromMap removes them and clears
 * the list. zoomToSpan only recenters the map and works whether or not the markers are shown.
 */
package sn.mobile.cmscan.ht.map.utills;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

import sn.mobile.cmscan.ht.activity.R;

/**
 * 在地图上标出一条驾车路线的起点和终点
 */
public class DrivingRouteOverlay {

    private BaiduMap mBaiduMap;
    private DrivingRouteLine mRouteLine;
    private List<Overlay> mOverlayList = new ArrayList<>();

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        this.mBaiduMap = baiduMap;
    }

    public void setData(DrivingRouteLine line) {
        this.mRouteLine = line;
    }

    public void addToMap() {
        // Old markers are cleared first, so calling addToMap again replaces them rather than
        // adding a second pair; with no route set, no markers remain.
        removeFromMap();
        if (mRouteLine == null) {
            return;
        }
        for (LatLng point : new LatLng[]{mRouteLine.getStarting().getLocation(), mRouteLine.getTerminal().getLocation()}) {
            mOverlayList.add(mBaiduMap.addOverlay(new MarkerOptions().position(point)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.good_marker)).zIndex(9)));
        }
    }

    public void removeFromMap() {
        for (Overlay overlay : mOverlayList) {
            overlay.remove();
        }
        // Clearing the list after removal means a second call removes nothing twice.
        mOverlayList.clear();
    }

    /**
     * 地图中心移到起点和终点的中间
     */
    public void zoomToSpan() {
        if (mRouteLine == null) {
            return;
        }
        LatLng start = mRouteLine.getStarting().getLocation();
        LatLng end = mRouteLine.getTerminal().getLocation();
        // A plain average of the coordinates: a start at (30, 120) and an end at (32, 122) give a
        // center of (31, 121).
        LatLng middle = new LatLng((start.latitude + end.latitude) / 2, (start.longitude + end.longitude) / 2);
        // Only the target is set on the builder.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(middle).build()));
    }
}
