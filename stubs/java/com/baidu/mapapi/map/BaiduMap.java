// Stand-in for the Baidu map SDK's BaiduMap: keeps the map status, the overlays (markers), the own
// position and the click listener; draws nothing. An info window's view is shown on the MapView so
// that it can be tapped, and a tap on the map reaches the click listener.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    private final MapView mMapView;
    private final List<Overlay> mOverlays = new ArrayList<>();
    private OnMapClickListener mOnMapClickListener;
    private LatLng mTarget;
    private float mZoom = 12;
    private MyLocationConfiguration mMyLocationConfiguration;
    private boolean mMyLocationEnabled;
    private MyLocationData mMyLocationData;

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    BaiduMap(MapView mapView) {
        mMapView = mapView;
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        mMyLocationConfiguration = configuration;
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    public void setMyLocationData(MyLocationData data) {
        mMyLocationData = data;
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update.mStatus.mTarget != null) {
            mTarget = update.mStatus.mTarget;
        }
        if (update.mStatus.mZoom != null) {
            mZoom = update.mStatus.mZoom;
        }
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay();
        overlay.mMap = this;
        mOverlays.add(overlay);
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        mOverlays.remove(overlay);
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mOnMapClickListener = listener;
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        mMapView.showInfoWindowView(infoWindow.mView);
    }

    public void hideInfoWindow() {
        mMapView.hideInfoWindowView();
    }

    /**
     * A tap dx, dy pixels from the middle of the view: the point there, taking one pixel as
     * 2^(18 - zoom) metres around the map centre (the own position when no centre was set).
     */
    void tap(float dx, float dy) {
        LatLng centre = mTarget;
        if (centre == null && mMyLocationData != null) {
            centre = new LatLng(mMyLocationData.mLatitude, mMyLocationData.mLongitude);
        }
        if (centre == null || mOnMapClickListener == null) {
            return;
        }
        double metres = Math.pow(2, 18 - mZoom);
        double latitude = centre.latitude - dy * metres / 111320.0;
        double longitude = centre.longitude
                + dx * metres / (111320.0 * Math.cos(Math.toRadians(centre.latitude)));
        mOnMapClickListener.onMapClick(new LatLng(latitude, longitude));
    }
}
