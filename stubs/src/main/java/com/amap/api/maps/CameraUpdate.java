// Stands in for AMap's CameraUpdate (com.amap.api:3dmap): a change of the camera.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public final class CameraUpdate {
    private final LatLng target;
    private final float zoomBy;

    CameraUpdate(LatLng target, float zoomBy) {
        this.target = target;
        this.zoomBy = zoomBy;
    }

    CameraPosition applyTo(CameraPosition position) {
        float zoom = Math.max(3f, Math.min(20f, position.zoom + zoomBy));
        return new CameraPosition(target != null ? target : position.target, zoom, position.tilt, position.bearing);
    }
}
