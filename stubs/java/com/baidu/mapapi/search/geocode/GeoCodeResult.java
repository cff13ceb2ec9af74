// Stand-in for the Baidu map SDK's GeoCodeResult: the result of an address lookup (none is asked
// for by the app).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
