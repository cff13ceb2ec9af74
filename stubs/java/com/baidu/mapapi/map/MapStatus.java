// Stand-in for the Baidu map SDK's MapStatus: centre and zoom level of the map; a value left out of
// the Builder keeps the map's current one.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {

    final LatLng mTarget;
    final Float mZoom;

    MapStatus(LatLng target, Float zoom) {
        mTarget = target;
        mZoom = zoom;
    }

    public static class Builder {
        private LatLng mTarget;
        private Float mZoom;

        public Builder target(LatLng target) {
            mTarget = target;
            return this;
        }

        public Builder zoom(float zoom) {
            mZoom = zoom;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(mTarget, mZoom);
        }
    }
}
