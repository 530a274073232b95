// Stands in for the Baidu map SDK's Polyline (com.baidu.lbsyun:BaiduMapSDK_Map): a line through points on the in-memory map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class Polyline extends Overlay {
    private List<LatLng> points;

    public List<LatLng> getPoints() {
        return points;
    }

    public void setPoints(List<LatLng> points) {
        this.points = points;
    }
}
