// Stand-in for the Baidu map SDK's MapView: a plain view (a FrameLayout, so that an info window's
// view can be shown on it and tapped) that owns one BaiduMap. It renders no map; a tap on it is
// passed to the map's click listener as the point under the finger.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final BaiduMap mBaiduMap = new BaiduMap(this);
    private View mInfoWindowView;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return mBaiduMap;
    }

    public void showScaleControl(boolean show) {
    }

    public void showZoomControls(boolean show) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
        removeAllViews();
        mInfoWindowView = null;
    }

    void hideInfoWindowView() {
        removeView(mInfoWindowView);
        mInfoWindowView = null;
    }

    void showInfoWindowView(View view) {
        if (mInfoWindowView != null) {
            removeView(mInfoWindowView);
        }
        mInfoWindowView = view;
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mBaiduMap.tap(event.getX() - getWidth() / 2f, event.getY() - getHeight() / 2f);
        }
        return true;
    }
}
