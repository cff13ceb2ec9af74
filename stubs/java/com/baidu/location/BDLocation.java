// Stand-in for the Baidu location SDK's BDLocation: one position fix with its accuracy and city.
package com.baidu.location;

public class BDLocation {

    /**
     * Location type of a fix from the network (the stand-in's only kind).
     */
    static final int TYPE_NETWORK_LOCATION = 161;

    private final double mLatitude;
    private final double mLongitude;
    private final float mRadius;
    private final String mCity;

    BDLocation(double latitude, double longitude, float radius, String city) {
        mLatitude = latitude;
        mLongitude = longitude;
        mRadius = radius;
        mCity = city;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public float getRadius() {
        return mRadius;
    }

    public String getCity() {
        return mCity;
    }

    public int getLocType() {
        return TYPE_NETWORK_LOCATION;
    }
}
