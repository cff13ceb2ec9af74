/*
 * Lets the user pick an address on a Baidu map and returns it with its driving distance from a
 * department. Intent extras supply the city, the department coordinates and whether to ask for a
 * fee mode; the department is marked when the screen opens. Map taps, POI taps and list picks all
 * move a single marker. Taps also start a reverse geocode, and taps and list picks request a
 * driving route from the department to the marker. Typing runs a city POI search that refills the
 * nearby list. Once a route arrives it is drawn, and an info window shows the address and
 * distance; tapping the window returns the selection and finishes the activity.
 */
package sn.mobile.cmscan.ht.map.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import sn.mobile.cmscan.ht.activity.R;
import sn.mobile.cmscan.ht.map.adapter.NearAddressAdapter;
import sn.mobile.cmscan.ht.map.utills.DrivingRouteOverlay;
import sn.mobile.cmscan.ht.map.utills.MapMarkerUtils;
import sn.mobile.cmscan.ht.map.utills.RoutePlanSearchUtils;
import sn.mobile.cmscan.ht.util.ToastUtils;
import sn.mobile.cmscan.ht.view.CustomDialog;

public class LocationActivity extends Activity implements OnGetGeoCoderResultListener,OnGetPoiSearchResultListener, RoutePlanSearchUtils.GetRoutePlanResultListener{
    /**
     * The geocoder does reverse lookups for map and POI taps; its results arrive in
     * onGetReverseGeoCodeResult.
     */
    private GeoCoder mSearch = null; // 搜索模块
    /**
     * One icon serves both the my-location layer and the chosen-point marker.
     */
    private BitmapDescriptor mCurrentMarker;
    private BaiduMap mBaiduMap = null;
    /**
     * The current selection, whose address and coordinates are returned. A list pick, a reverse
     * geocode or a POI search sets it; it is null until one of them does.
     */
    private PoiInfo mPoiInfo;
    /**
     * Comes from the CITYNAME extra and limits the POI search to that city.
     */
    private String cityName = ""; // 城市名
    MapView mMapView;
    LinearLayout near_list_empty_ll;
    ListView near_address_list;
    EditText search_et;
    TextView search_empty_tv;
    private MyLocationListenner myListener = new MyLocationListenner();
    private boolean isFirstLoc = true; // 是否首次定位
    private PoiSearch mPoiSearch = null;
    private NearAddressAdapter nearAddressAdapter = null;
    /**
     * The adapter's backing list. It is changed in place and then notified, so the adapter and the
     * click handler keep indexing the same list.
     */
    private List<PoiInfo> nearAddresses = new ArrayList<>();
    private LocationClient mLocClient;
    private MyLocationConfiguration.LocationMode mCurrentMode;

    /**
     * Null until the first selection. Created once, then only moved, so the map never shows more
     * than one chosen-point marker.
     */
    private Marker mConssMark;
    /**
     * 部门经纬度
     */
    private String mDeptXLong = "", mDeptYLati = "";

    /**
     * 是否需要计算运费比例
     */
    private boolean mCalculationDouble = false;

    //规划路线
    private RoutePlanSearch mRoutePlanSearch;
    /**
     * The route currently drawn, or null when there is none. getLineAndDistance clears it before
     * each new request.
     */
    private DrivingRouteOverlay overlay;
    /**
     * The last route line found; a later reverse geocode reads its distance to redraw the window.
     */
    private DrivingRouteLine route;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initView finds mMapView, initMap takes mBaiduMap from it, and the
        // department marker and the listeners both need mBaiduMap.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_location);
        initView();
        initMap();
        // 获取部门坐标数据
        initDeptMarker();

        initViewsAndEvents();

    }

    private void initView() {
        mMapView = (MapView) findViewById(R.id.mapView);
        near_list_empty_ll = findViewById(R.id.near_list_empty_ll);
        near_address_list = findViewById(R.id.near_address_list);
        search_et = findViewById(R.id.search_et);
    }

    private void initMap() {
        mMapView.showScaleControl(false);
        mMapView.showZoomControls(false);
        // mBaiduMap is the map object that every marker, overlay and listener below works on.
        mBaiduMap = mMapView.getMap();
    }

    /**
     * 获取部门坐标数据
     */
    private void initDeptMarker() {
        // Missing extras come back as null; TextUtils.isEmpty treats null like "", so the
        // department marker and routing are simply skipped.
        cityName = getIntent().getStringExtra("CITYNAME");
        mDeptXLong = getIntent().getStringExtra("XLONG");
        mDeptYLati = getIntent().getStringExtra("YLATI");
        mCalculationDouble = getIntent().getBooleanExtra("CalculationType", false);
        Log.e("TAG", "XLONG" + "  " + mDeptXLong + "YLATI" + " " + mDeptYLati);
        if (!TextUtils.isEmpty(mDeptXLong) && !TextUtils.isEmpty(mDeptYLati)) {
            // Latitude is passed before longitude. Text in these extras that is not a number makes
            // Double.valueOf throw.
            MapMarkerUtils.addMarkerForCenter(mMapView, mBaiduMap, Double.valueOf(mDeptYLati), Double.valueOf(mDeptXLong));
        }

    }


    protected void initViewsAndEvents() {
        // 初始化搜索模块，注册事件监听
        mSearch = GeoCoder.newInstance();
        mPoiSearch = PoiSearch.newInstance();
        // The activity itself receives both the POI search results and the geocoder results.
        mPoiSearch.setOnGetPoiSearchResultListener(LocationActivity.this);
        mSearch.setOnGetGeoCodeResultListener(LocationActivity.this);
        mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_pointer);
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        // The my-location layer is configured with the pointer icon but left disabled.
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
                mCurrentMode, true, mCurrentMarker));
        mBaiduMap.setMyLocationEnabled(false);
        mLocClient = new LocationClient(LocationActivity.this);
        // The map starts at zoom level 15.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(15).build()));

        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(false);// 不打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Asks for a fix every 1000 ms in battery-saving mode, with GPS off and bd09ll
        // coordinates, the type the map uses.
        option.setScanSpan(1000);
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        option.setIsNeedAddress(true);
        mLocClient.setLocOption(option);
        mLocClient.start();

        // 附近POI地址列表
        nearAddressAdapter = new NearAddressAdapter(LocationActivity.this, R.layout.item_near_address, nearAddresses);
        near_address_list.setAdapter(nearAddressAdapter);
        // When nearAddresses is empty, the empty layout is shown in place of the list.
        near_address_list.setEmptyView(near_list_empty_ll);
        near_address_list.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int index, long arg3) {
                // 更新地图上的标记
                PoiInfo poiInfo = nearAddresses.get(index);
                if (mConssMark == null) {
                    mConssMark = (Marker) mBaiduMap.addOverlay(new MarkerOptions().position(poiInfo.location).icon(mCurrentMarker));
                } else {
                    MapMarkerUtils.moveMarker(mConssMark, poiInfo.location.latitude, poiInfo.location.longitude);
                }
                // The chosen POI becomes the selection directly, without a reverse geocode.
                mPoiInfo = poiInfo;

                // The marker must already be placed, because the route request reads its position.
                getLineAndDistance();
            }
        });

        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

            @Override
            public void onMapClick(LatLng point) {
                if (mConssMark == null) {
                    mConssMark = (Marker) mBaiduMap.addOverlay(new MarkerOptions().position(point).icon(mCurrentMarker));
                } else {
                    MapMarkerUtils.moveMarker(mConssMark, point.latitude, point.longitude);
                }

                // The lookup and the route request below run at the same time. Whichever returns
                // second shows the window with both the new address and the new distance.
                mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(point));

                // 路径规划
                getLineAndDistance();

            }

            @Override
            public boolean onMapPoiClick(MapPoi arg0) {
                if (mConssMark == null) {
                    mConssMark = (Marker) mBaiduMap.addOverlay(new MarkerOptions().position(arg0.getPosition()).icon(mCurrentMarker));
                } else {
                    MapMarkerUtils.moveMarker(mConssMark, arg0.getPosition().latitude, arg0.getPosition().longitude);
                }
                mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(arg0.getPosition()));

                // 路径规划
                getLineAndDistance();

                // Returning false leaves the POI tap unconsumed.
                return false;
            }
        });

        // 绑定输入框内容变化监听
        search_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence text, int arg1, int arg2, int arg3) {
                // Each non-empty edit sends a new search: page 1, 20 results. Clearing the field
                // sends nothing and leaves the list unchanged.
                if (text != null && text.length() > 0) {
                    Log.i(cityName, "onTextChanged: " + cityName);
                    mPoiSearch.searchInCity((new PoiCitySearchOption()).city(cityName).keyword(text.toString()).pageNum(1).pageCapacity(20));
                }
            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

        });

    }

    /**
     * Starts a driving search from the department to the marker. The result comes back
     * asynchronously in onGetDrivingRouteResult.
     */
    private void getLineAndDistance() {
        // No route until a point has been chosen and the department coordinates are known.
        if (mConssMark == null) return;
        if (TextUtils.isEmpty(mDeptXLong) || TextUtils.isEmpty(mDeptYLati)) return;

        // Clears the previous route and its window so only one is drawn at a time.
        mBaiduMap.hideInfoWindow();
        if (overlay != null) {
            overlay.removeFromMap();
            overlay = null;
        }

        //规划路线
        mRoutePlanSearch = RoutePlanSearchUtils.initRoutePlanSearch(this);
        // The department is the start and the marker is the end; YLATI is latitude and XLONG is
        // longitude.
        LatLng deptLocation = new LatLng(Double.valueOf(mDeptYLati), Double.valueOf(mDeptXLong));
        LatLng conssLocation = new LatLng(mConssMark.getPosition().latitude, mConssMark.getPosition().longitude);

        PlanNode stNode = PlanNode.withLocation(deptLocation);
        PlanNode enNode = PlanNode.withLocation(conssLocation);
        mRoutePlanSearch.drivingSearch((new DrivingRoutePlanOption())
                .from(stNode)
                .to(enNode));
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        // A null result or any error code shows a toast. The old route was already removed, so the
        // map is left with no route.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            ToastUtils.showToast("抱歉，未找到结果!");

        } else if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            ToastUtils.showToast("抱歉，未找到结果!");

        } else if (result.error == SearchResult.ERRORNO.NO_ERROR){

            // Only the first route line is used. Its distance is in metres and is passed on to the
            // window.
            int distance = result.getRouteLines().get(0).getDistance();
            route = result.getRouteLines().get(0);
            // getLineAndDistance set overlay to null before the request, so a new overlay is
            // normally built for each route.
            if (overlay == null) {
                overlay = new DrivingRouteOverlay(mBaiduMap);
            }
            overlay.setData(result.getRouteLines().get(0));//设置一条驾车路线方案
            overlay.addToMap();//在地图上绘制DrivingRouteOverlay
            // Zooms the map so the whole route fits on screen.
            overlay.zoomToSpan();

            showInfoWindow(distance);

        }
    }

    private void showInfoWindow(int disNum) {
        // No window appears before an address is known; a later reverse geocode shows it once the
        // route exists.
        if (mPoiInfo == null) return;
        DecimalFormat df = new DecimalFormat("0.00");
        Button mButton = new Button(getApplicationContext());
        // Metres are turned into kilometres with two decimals. For example, 5300 becomes 5.3 and
        // is shown as "5.30". Division by 1000 always ends, so BigDecimal.divide needs no rounding
        // mode.
        String dis = df.format(new BigDecimal(disNum).divide(new BigDecimal(1000)));
        mButton.setText("地址："+ mPoiInfo.address +"\r\n距离："+ dis +"km");
        mButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Calls the private one-argument setResult below, not Activity.setResult.
                setResult(dis);
            }
        });

        LatLng ll = new LatLng(mConssMark.getPosition().latitude, mConssMark.getPosition().longitude);
        // The -75 vertical offset draws the window above the marker icon.
        InfoWindow mInfoWindow = new InfoWindow(mButton, ll, -75);
        mBaiduMap.showInfoWindow(mInfoWindow);
    }

    /**
     * @param dis
     * 带回结果
     */
    private void setResult(String dis) {
        Intent intent = new Intent();
        Bundle bd = new Bundle();
        bd.putString("Distance", dis);
        bd.putString("Address", mPoiInfo.address);
        // The coordinates come from the selected POI. After a map tap that is the first POI of the
        // reverse geocode, not the tapped point.
        bd.putString("YLati", "" + mPoiInfo.location.latitude);
        bd.putString("XLong", "" + mPoiInfo.location.longitude);

        // When the extra asks for it, a dialog picks the fee mode. The positive button stores
        // DeptCalculation 0 and the negative button stores 1, and the activity finishes only after
        // a choice.
        if (mCalculationDouble) {
            CustomDialog.Builder builder = new CustomDialog.Builder(LocationActivity.this);
            builder.setTitle("提示:");
            builder.setMessage("请选择送货费计算方式?");
            builder.setPositiveButton("距离计算", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    bd.putInt("DeptCalculation", 0);
                    dialog.dismiss();

                    // The dialog handlers fill the same captured intent and bundle before
                    // returning the result.
                    intent.putExtras(bd);
                    setResult(Activity.RESULT_OK, intent);
                    finish();

                }
            });

            builder.setNegativeButton("净运费比例", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    bd.putInt("DeptCalculation", 1);
                    dialog.dismiss();

                    intent.putExtras(bd);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            });

            builder.create().show();

        } else {
            // Without the fee-mode extra, no DeptCalculation key is added.
            intent.putExtras(bd);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }


    }

    /**
     * 地图定位监听
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // mMapView is set to null in onDestroy, so updates that arrive later are ignored.
            if (location == null || mMapView == null) {
                return;
            }
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            // The fix is passed to the my-location layer, which stays disabled in the shown code.
            mBaiduMap.setMyLocationData(locData);
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    /**
     * 反地址解析的回调
     *
     * @param result 反向地理编码结果对象
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // A failed lookup shows a toast and leaves the selection and the list unchanged.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(LocationActivity.this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();

        } else {
            List<PoiInfo> poiLists = result.getPoiList();
            if (poiLists != null && poiLists.size() > 0) {
                // The first nearby POI becomes the selection for a map tap.
                mPoiInfo = poiLists.get(0);
                // If a route is already drawn, the window is shown again with the new address and
                // the distance of the last route.
                if (overlay != null) showInfoWindow(route.getDistance());

                nearAddresses.clear();
                nearAddresses.addAll(poiLists);
                nearAddressAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult arg0) {

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult arg0) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult arg0) {

    }

    /**
     * 获取POI兴趣点的结果
     *
     */
    @Override
    public void onGetPoiResult(PoiResult poiResult) {

        // A search that finds nothing, or a null result, is ignored without any message.
        if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            return;
        }

        if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
            List<PoiInfo> allPois = poiResult.getAllPoi();
            // The first hit becomes the selection and the marker moves there, but no route is
            // requested.
            if (allPois == null || allPois.size() <= 0) return;
            // The first hit becomes the selection and the marker moves, but no route is requested
            // here; the window of the old route is hidden, as its distance no longer applies.
            mPoiInfo = allPois.get(0);
            if (mConssMark == null) {
                mConssMark = (Marker) mBaiduMap.addOverlay(new MarkerOptions().position(allPois.get(0).location).icon(mCurrentMarker));
            } else {
                MapMarkerUtils.moveMarker(mConssMark, allPois.get(0).location.latitude, allPois.get(0).location.longitude);
            }
            // The old route's window is hidden because its distance no longer matches the new
            // marker.
            mBaiduMap.hideInfoWindow();

            nearAddresses.clear();
            nearAddresses.addAll(allPois);
            nearAddressAdapter.notifyDataSetChanged();

        }

    }

    @Override
    protected void onPause() {
        // Map lifecycle calls are forwarded to MapView, as the map SDK requires.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Releases the map, both searches and the location client. mMapView is nulled so the
        // location listener stops updating it.
        mMapView.onDestroy();
        mSearch.destroy();
        mPoiSearch.destroy();
        mLocClient.stop();
        mBaiduMap.setMyLocationEnabled(false);
        mMapView = null;
        super.onDestroy();
    }


}
