// Stands in for AMap's MarkerOptions (com.amap.api:3dmap).
package com.amap.api.maps.model;

/**
 * Only the position is kept, and the icon and period are dropped.
 */
public final class MarkerOptions {
    LatLng position;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public MarkerOptions period(int period) {
        return this;
    }
}
