/*
 * Connects a Baidu location client, a POI search and a geocoder to an activity and a search
 * EditText passed into the constructor. initEvent creates every SDK object, and onDestroy releases
 * them, so onDestroy must only run after initEvent. Each location fix updates cityName. The text
 * watcher reads cityName so that keyword POI searches stay in that city. A non-focusable popup
 * anchored under the search field holds a ListView backed by searchAddresses through
 * SearchAddressAdapter, and clearing the field dismisses it.
 */
package sn.mobile.cmscan.ht.map.activity;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;

import java.util.ArrayList;
import java.util.List;

import sn.mobile.cmscan.ht.activity.R;
import sn.mobile.cmscan.ht.map.adapter.SearchAddressAdapter;

public class LocationUtil implements OnGetGeoCoderResultListener, OnGetPoiSearchResultListener {
    private GeoCoder mSearch = null; // 搜索模块，也可去掉地图模块独立使用
    private PoiSearch mPoiSearch = null;

    /**
     * Written by the location listener on each fix and read by the text watcher when it builds a
     * city search; until a fix arrives it keeps its initial value.
     */
    private String cityName = ""; // 城市名
    private boolean isFirstLoc = true; // 是否首次定位
    private LocationClient mLocClient;
    private MyLocationListenner myListener = new MyLocationListenner();
    private MyLocationConfiguration.LocationMode mCurrentMode;
    private Activity mContext;
    EditText search_et ;
    private SearchAddressAdapter searchAddressAdapter = null;
    /**
     * Backing list shared by the popup's adapter and the item click handler, so a ListView
     * position indexes straight into it.
     */
    private List<PoiInfo> searchAddresses = new ArrayList<PoiInfo>();
    /**
     * initEvent replaces this empty instance with one that wraps the inflated result list.
     */
    PopupWindow mPopupWindow = new PopupWindow();
    TextView search_empty_tv;
    /**
     * Only stores the activity and the search field; no SDK object exists until initEvent runs.
     */
    public LocationUtil(Activity context,EditText searchx) {
        search_et = searchx ;
        mContext = context;
    }

    public void initEvent() {

        mSearch = GeoCoder.newInstance();
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        mSearch.setOnGetGeoCodeResultListener(this);
        mLocClient = new LocationClient(mContext);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(false);// 是否打开GPS
        option.setCoorType("bd09ll");// 设置坐标类型
        // Requests a fix every 1000 ms, so cityName is refreshed about once a second while the
        // client runs.
        option.setScanSpan(1000);
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        // Asks for address data so that each fix carries the city name the listener reads.
        option.setIsNeedAddress(true);
        mLocClient.setLocOption(option);
        mLocClient.start();

        searchAddressAdapter = new SearchAddressAdapter(mContext, R.layout.item_search_address, searchAddresses);
        View popView= LayoutInflater.from(mContext).inflate(R.layout.poi_search_listrview,null,false);
        // The inflated root is cast directly, so poi_search_listrview must have a ListView as its
        // root view.
        ListView listView = (ListView) popView;
        listView.setAdapter(searchAddressAdapter);
        listView.setEmptyView(search_empty_tv);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PoiInfo info = searchAddresses.get(position);
                // Packs the chosen POI's longitude and latitude as strings, together with its name
                // and street address, into a Bundle.
                Bundle bundle = new Bundle();
                bundle.putString("Ing", info.location.longitude + "");
                bundle.putString("Iat", info.location.latitude + "");
                bundle.putString("Address", info.name);
                bundle.putString("DetailedAddress", info.address);
            }
        });
        mPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        // Not focusable, so keyboard input keeps going to search_et while the list is shown.
        mPopupWindow.setFocusable(false);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());

        // showAsDropDown needs an attached window; the popup is shown here only if the activity
        // window already has focus.
        if (mContext.hasWindowFocus()) {
            mPopupWindow.showAsDropDown(search_et);
        }
        search_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // Each keystroke that leaves non-empty text sends a new search for page 1 with up
                // to ten results; for example, typing three characters sends three searches.
                if (text != null && text.length() > 0) {
                    Log.i(cityName, "onTextChanged: " + cityName);
                    // 限制在当前所在城市搜索
                    mPoiSearch.searchInCity(new PoiCitySearchOption().city(cityName).keyword(text.toString()).pageNum(1).pageCapacity(10));
                } else {
                    // Empty or null text hides the result popup instead of searching.
                    mPopupWindow.dismiss();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }
    /**
     * Dereferences the objects created in initEvent, so it must only follow initEvent; the
     * listener is detached before the client is stopped.
     */
    protected void onDestroy() {
        mSearch.destroy();
        mPoiSearch.destroy();
        mLocClient.unRegisterLocationListener(myListener);
        mLocClient.stop();
    }

    @Override
    public void onGetPoiResult(PoiResult result) {

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult result) {

    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

    }


    // 定位SDK监听函数
    public class MyLocationListenner implements BDLocationListener {

        // 位置定位
        @Override
        public void onReceiveLocation(BDLocation location) {
            try {
                // Each fix overwrites cityName, so later searches use the most recently reported
                // city.
                cityName = location.getCity();
            } catch (Exception e) {
                // If reading the city throws, cityName stays unchanged; a null location returns
                // quietly, and otherwise the SDK's location type code is shown as a toast.
                if (location == null) {
                    return;
                }
                int locType = location.getLocType();
                Toast.makeText(BMapManager.getContext(), String.valueOf(locType), Toast.LENGTH_SHORT).show();
            }
        }

        // poi信息
        public void onReceivePoi(BDLocation poiLocation) {
        }
    }
}
