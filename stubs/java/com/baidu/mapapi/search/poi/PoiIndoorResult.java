// Stand-in for the Baidu map SDK's PoiIndoorResult: an indoor place search result (none is asked
// for).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
