// Stands in for the Baidu search SDK's ReverseGeoCodeOption (com.baidu.lbsyun:BaiduMapSDK_Search).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {
    public ReverseGeoCodeOption location(LatLng location) {
        return this;
    }
}
