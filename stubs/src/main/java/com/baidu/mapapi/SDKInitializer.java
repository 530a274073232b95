// Stands in for the Baidu map SDK's SDKInitializer (com.baidu.lbsyun:BaiduMapSDK_Map, not served): nothing to start here.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }

    public static void setCoordType(CoordType type) {
    }
}
