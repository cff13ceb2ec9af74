// Stand-in for the Baidu map SDK's MyLocationData: the own position handed to the map.
package com.baidu.mapapi.map;

/**
 * Keeps accuracy and position only; BaiduMap centres taps here when no map centre was set.
 */
public class MyLocationData {

    final float mAccuracy;
    final double mLatitude;
    final double mLongitude;

    MyLocationData(float accuracy, double latitude, double longitude) {
        mAccuracy = accuracy;
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public static class Builder {
        private float mAccuracy;
        private double mLatitude;
        private double mLongitude;

        public Builder accuracy(float accuracy) {
            mAccuracy = accuracy;
            return this;
        }

        public Builder latitude(double latitude) {
            mLatitude = latitude;
            return this;
        }

        public Builder longitude(double longitude) {
            mLongitude = longitude;
            return this;
        }

        public MyLocationData build() {
            return new MyLocationData(mAccuracy, mLatitude, mLongitude);
        }
    }
}
