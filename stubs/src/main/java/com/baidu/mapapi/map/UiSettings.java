// Stands in for the Baidu map SDK's UiSettings (com.baidu.lbsyun:BaiduMapSDK_Map): gestures of a map nothing renders.
package com.baidu.mapapi.map;

public final class UiSettings {
    public void setScrollGesturesEnabled(boolean enabled) {
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }
}
