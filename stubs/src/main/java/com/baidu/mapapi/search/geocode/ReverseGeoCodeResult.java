// Stands in for the Baidu search SDK's ReverseGeoCodeResult (com.baidu.lbsyun:BaiduMapSDK_Search): a point turned into an address.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
    private String address;

    public String getAddress() {
        return address;
    }
}
