// Stands in for AMap's Marker (com.amap.api:3dmap): a point with an icon on the in-memory map.
package com.amap.api.maps.model;

public final class Marker {
    private LatLng position;
    private boolean clickable = true;

    public Marker(MarkerOptions options) {
        position = options.position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }
}
