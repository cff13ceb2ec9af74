// Stand-in for the Baidu map SDK's WalkingRouteResult: a walking route result (none is asked for).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class WalkingRouteResult extends SearchResult {
}
