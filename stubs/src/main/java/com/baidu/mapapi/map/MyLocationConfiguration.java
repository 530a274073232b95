// Stands in for the Baidu map SDK's MyLocationConfiguration (com.baidu.lbsyun:BaiduMapSDK_Map).
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor marker,
                                   int accuracyCircleFillColor, int accuracyCircleStrokeColor) {
    }

    public enum LocationMode {
        NORMAL, FOLLOWING, COMPASS
    }
}
