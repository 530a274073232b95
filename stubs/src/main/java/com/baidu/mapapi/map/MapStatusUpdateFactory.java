// Stands in for the Baidu map SDK's MapStatusUpdateFactory (com.baidu.lbsyun:BaiduMapSDK_Map).
package com.baidu.mapapi.map;

public final class MapStatusUpdateFactory {
    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate(status);
    }
}
