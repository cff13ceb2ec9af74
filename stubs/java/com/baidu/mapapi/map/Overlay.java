// Stand-in for the Baidu map SDK's Overlay: something added to a BaiduMap, which keeps it.
package com.baidu.mapapi.map;

public class Overlay {
}
