// Stands in for AMap's BitmapDescriptor (com.amap.api:3dmap): an icon's source.
package com.amap.api.maps.model;

public final class BitmapDescriptor {
    final Object source;

    BitmapDescriptor(Object source) {
        this.source = source;
    }
}
