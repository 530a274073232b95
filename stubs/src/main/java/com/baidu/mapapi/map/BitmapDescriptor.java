// Stands in for the Baidu map SDK's BitmapDescriptor (com.baidu.lbsyun:BaiduMapSDK_Map): an icon's source (resource, asset, bitmap or view).
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
    final Object source;

    BitmapDescriptor(Object source) {
        this.source = source;
    }

    /** Frees the icon; nothing is held here beyond the source. */
    public void recycle() {
    }
}
