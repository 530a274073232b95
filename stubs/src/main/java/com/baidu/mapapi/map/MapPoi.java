// Stands in for the Baidu map SDK's MapPoi (com.baidu.lbsyun:BaiduMapSDK_Map): a tapped place of the base map, which nothing renders here.
package com.baidu.mapapi.map;

public final class MapPoi {
}
