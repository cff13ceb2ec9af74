// Stand-in for the Baidu map SDK's BikingRouteResult: a cycling route result (none is asked for).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class BikingRouteResult extends SearchResult {
}
