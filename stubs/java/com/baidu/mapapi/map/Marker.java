// Stand-in for the Baidu map SDK's Marker: a point on the map that can be moved.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {

    private LatLng mPosition;
    final BitmapDescriptor mIcon;
    final int mZIndex;
    final boolean mDraggable;

    Marker(MarkerOptions options) {
        mPosition = options.mPosition;
        mIcon = options.mIcon;
        mZIndex = options.mZIndex;
        mDraggable = options.mDraggable;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public void setPosition(LatLng position) {
        mPosition = position;
    }
}
