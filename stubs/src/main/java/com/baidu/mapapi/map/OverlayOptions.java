// Stands in for the Baidu map SDK's OverlayOptions (com.baidu.lbsyun:BaiduMapSDK_Map).
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay newOverlay();
}
