// Stand-in for the Baidu map SDK's MapPoi: a place label tapped on the map. The stand-in map draws
// no labels, so none is ever tapped.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapPoi {

    private LatLng mPosition;

    public LatLng getPosition() {
        return mPosition;
    }
}
