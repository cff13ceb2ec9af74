/*
 * Static helpers for a Baidu map: recentering the camera, adding marker overlays from drawable
 * resources and moving an existing marker. addMarkerForCenter both recenters at zoom 15 and drops
 * a marker there, remembering that marker in a static field. The addMark variants only add
 * overlays and hand them back, and the caller later moves them through moveMarker.
 */
package sn.mobile.cmscan.ht.map.utills;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

import sn.mobile.cmscan.ht.activity.R;

public class MapMarkerUtils {
    /**
     * Overwritten by each addMarkerForCenter call, so only the most recent center marker is kept.
     */
    private static Marker marker;
    /**
     * 为地图添加图标
     */
    public static Marker addMarkerForCenter(MapView bmapView, BaiduMap mBaiduMap,double Latitude, double Longitude){
        LatLng latLng = new LatLng(Latitude, Longitude);


        //设置地图状态，缩放比例
        MapStatus mapStatus = new MapStatus.Builder()
                .target(latLng)
                .zoom(15)
                .build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
        // The camera moves on bmapView's map while the overlay goes onto mBaiduMap; the marker
        // lands at the new center only when both refer to the same map.
        bmapView.getMap().setMapStatus(mMapStatusUpdate);
        BitmapDescriptor bdBluePoint = BitmapDescriptorFactory
                .fromResource(R.drawable.good_marker);

        MarkerOptions MarkerOption = new MarkerOptions()
                .position(latLng)
                .icon(bdBluePoint);

        marker = (Marker) (mBaiduMap.addOverlay(MarkerOption));

       return marker;
    }

    /**
     * Recenters the camera only; no overlay is added and no zoom is set in the builder.
     */
    public static void setMapcenter(MapView bmapView, BaiduMap mBaiduMap,double Latitude, double Longitude){
        LatLng latLng = new LatLng(Latitude, Longitude);
        //设置地图中心
        MapStatus mapStatus = new MapStatus.Builder()
                .target(latLng)
                .build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
        bmapView.getMap().setMapStatus(mMapStatusUpdate);

    }


    /**
     * Moves the given marker in place instead of adding a new overlay.
     */
    public static void moveMarker(Marker m,double Latitude, double Longitude){
        LatLng latLng = new LatLng(Latitude, Longitude);
        m.setPosition(latLng);
    }

    /**
     * 为地图添加图标
     */
    public static Marker addMark(BaiduMap mBaiduMap,double Latitude, double Longitude){
        LatLng latLng = new LatLng(Longitude, Latitude);
        BitmapDescriptor bdBluePoint = BitmapDescriptorFactory
                .fromResource(R.drawable.good_marker);
        MarkerOptions MarkerOption = new MarkerOptions()
                .position(latLng)
                .icon(bdBluePoint);
        // This overload always uses the good_marker drawable, draws at zIndex 9 and lets the user
        // drag the marker.
        MarkerOption.zIndex(9);
        MarkerOption.draggable(true);
        Marker m = (Marker) (mBaiduMap.addOverlay(MarkerOption));
        return m;
    }


    /**
     * 为地图添加图标
     */
    public static Marker addMark(BaiduMap mBaiduMap,double Latitude, double Longitude,int bp){
        LatLng latLng = new LatLng(Longitude, Latitude);
        BitmapDescriptor bdBluePoint = BitmapDescriptorFactory
                .fromResource(bp);
        MarkerOptions MarkerOption = new MarkerOptions()
                .position(latLng)
                .icon(bdBluePoint);
        MarkerOption.zIndex(9);
        // Takes the icon as a drawable resource id and, unlike the overload above, creates a
        // marker that cannot be dragged.
        MarkerOption.draggable(false);
        Marker m = (Marker) (mBaiduMap.addOverlay(MarkerOption));
        return m;
    }

}
