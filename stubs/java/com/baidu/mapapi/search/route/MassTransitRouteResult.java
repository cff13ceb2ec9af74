// Stand-in for the Baidu map SDK's MassTransitRouteResult: an intercity route result (none is asked for).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class MassTransitRouteResult extends SearchResult {
}
