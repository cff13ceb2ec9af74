// Part of the stand-in for the Baidu map SDK's search: the small table of places that POI search,
// reverse geocoding and route search answer from, and straight-line distances on the earth.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Places {

    /**
     * City, name, address, latitude, longitude (approximate positions).
     */
    private static final String[][] PLACES = {
            {"郑州市", "郑州火车站", "河南省郑州市二七区二马路", "34.7457", "113.6588"},
            {"郑州市", "二七纪念塔", "河南省郑州市二七区二七广场", "34.7537", "113.6710"},
            {"郑州市", "郑州东站", "河南省郑州市金水区心怡路", "34.7600", "113.7781"},
            {"郑州市", "河南省人民医院", "河南省郑州市金水区纬五路7号", "34.7711", "113.6720"},
            {"郑州市", "郑州新郑国际机场", "河南省郑州市新郑市迎宾大道", "34.5267", "113.8470"},
            {"郑州市", "郑州国际物流园", "河南省郑州市管城回族区物流大道", "34.6870", "113.7370"},
            {"哈密市", "哈密火车站", "新疆维吾尔自治区哈密市伊州区", "42.8290", "93.5120"},
    };

    /**
     * Places in the city (any city when empty) whose name or address holds the keyword.
     */
    public static List<PoiInfo> search(String city, String keyword) {
        List<PoiInfo> list = new ArrayList<>();
        for (String[] place : PLACES) {
            boolean inCity = city == null || city.isEmpty() || place[0].startsWith(city) || city.startsWith(place[0]);
            if (inCity && (place[1].contains(keyword) || place[2].contains(keyword))) {
                list.add(poiInfo(place));
            }
        }
        return list;
    }

    /**
     * All places, the nearest to the point first.
     */
    public static List<PoiInfo> nearest(final LatLng point) {
        List<PoiInfo> list = new ArrayList<>();
        for (String[] place : PLACES) {
            list.add(poiInfo(place));
        }
        Collections.sort(list, new Comparator<PoiInfo>() {
            @Override
            public int compare(PoiInfo a, PoiInfo b) {
                return Double.compare(distance(point, a.location), distance(point, b.location));
            }
        });
        return list;
    }

    /**
     * Great-circle distance in metres.
     */
    public static double distance(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000.0 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    private static PoiInfo poiInfo(String[] place) {
        PoiInfo info = new PoiInfo();
        info.name = place[1];
        info.address = place[2];
        info.location = new LatLng(Double.parseDouble(place[3]), Double.parseDouble(place[4]));
        return info;
    }
}
