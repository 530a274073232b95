// Stands in for the Baidu search SDK's OnGetGeoCoderResultListener (com.baidu.lbsyun:BaiduMapSDK_Search).
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {
    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
