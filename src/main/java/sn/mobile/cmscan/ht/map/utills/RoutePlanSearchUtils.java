/*
 * Holds one shared RoutePlanSearch and forwards only its driving results to a listener supplied by
 * the caller. Each initRoutePlanSearch call reuses the instance once it exists but installs a new
 * result listener, so driving results go to the most recent caller. The walking, transit,
 * cross-city, indoor and cycling handlers have empty bodies.
 */
package sn.mobile.cmscan.ht.map.utills;

import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;

public class RoutePlanSearchUtils {
    private static RoutePlanSearch mRoutePlanSearch;


    public static RoutePlanSearch initRoutePlanSearch(GetRoutePlanResultListener getRoutePlanResultListener) {

        // Created lazily on the first call; later calls get the same instance back.
        if (mRoutePlanSearch == null) mRoutePlanSearch = RoutePlanSearch.newInstance();

        mRoutePlanSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {


            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {//步行
                   }

            @Override
            public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {//公交
                    }

            @Override
            public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {//跨城
                   }

            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {//驾车
                // A null listener is accepted, and driving results are then ignored.
                if (getRoutePlanResultListener!=null)
                    getRoutePlanResultListener.onGetDrivingRouteResult(drivingRouteResult);
            }

            @Override
            public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {
            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {//骑行
            }

        });
        return mRoutePlanSearch;
    }

    /**
     * Callers implement this to receive driving route results, the only route type forwarded.
     */
    public interface GetRoutePlanResultListener {
        void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult);
    }

}
