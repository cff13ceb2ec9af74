// Stand-in for the Baidu map SDK's TransitRouteResult: a public transport route result (none is asked for).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {
}
