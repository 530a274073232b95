// Stands in for the Baidu map SDK's BaiduMap (com.baidu.lbsyun:BaiduMapSDK_Map): keeps overlays, status and my-location in memory.
package com.baidu.mapapi.map;

import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    final List<Overlay> overlays = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private MapStatus status = new MapStatus(new LatLng(39.914935, 116.403119), 12f, null);
    private float maxZoom = 21f;
    private float minZoom = 4f;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled;
    private boolean heatMapEnabled;
    private boolean myLocationEnabled;
    private MyLocationData locationData;
    private InfoWindow infoWindow;
    private OnMarkerClickListener markerClickListener;

    BaiduMap() {
    }

    /** What the map holds, in drawing order (for a test to read). */
    public List<Overlay> getOverlays() {
        return new ArrayList<>(overlays);
    }

    public final Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    public final void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
        infoWindow = null;
    }

    public final void setMaxAndMinZoomLevel(float max, float min) {
        maxZoom = max;
        minZoom = min;
    }

    public final void setMapStatus(MapStatusUpdate update) {
        MapStatus next = update.status;
        float zoom = Float.isNaN(next.zoom) ? status.zoom : Math.max(minZoom, Math.min(maxZoom, next.zoom));
        status = new MapStatus(next.target != null ? next.target : status.target, zoom, next.targetScreen);
    }

    public final void animateMapStatus(MapStatusUpdate update) {
        // Jumps to the new status at once, unlike Baidu's map, which animates the change over
        // time.
        setMapStatus(update);
    }

    public final MapStatus getMapStatus() {
        return status;
    }

    public final void setMapType(int type) {
        mapType = type;
    }

    public final int getMapType() {
        return mapType;
    }

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * Ignores the flag, which Baidu's map uses to show or hide 3D buildings.
     */
    public final void setBuildingsEnabled(boolean enabled) {
    }

    public final void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public final boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public final void setBaiduHeatMapEnabled(boolean enabled) {
        heatMapEnabled = enabled;
    }

    public final boolean isBaiduHeatMapEnabled() {
        return heatMapEnabled;
    }

    public final void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public final boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /**
     * Drops the configuration that Baidu's map uses to draw the location marker.
     */
    public final void setMyLocationConfiguration(MyLocationConfiguration configuration) {
    }

    public final void setMyLocationData(MyLocationData data) {
        locationData = data;
    }

    public final MyLocationData getLocationData() {
        return locationData;
    }

    public final void showInfoWindow(InfoWindow window, boolean trackOnMarker) {
        infoWindow = window;
    }

    public final void hideInfoWindow() {
        infoWindow = null;
    }

    /** The shown info window, or null. */
    public final InfoWindow getInfoWindow() {
        return infoWindow;
    }

    /**
     * The listener is dropped, so no touch is ever reported here, unlike Baidu's map.
     */
    public final void setOnMapTouchListener(OnMapTouchListener listener) {
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /** A tap on the marker, as a user's on the device (for a test to call). */
    public final boolean performMarkerClick(Marker marker) {
        return markerClickListener != null && markerClickListener.onMarkerClick(marker);
    }

    /**
     * This listener is also dropped, so map and POI clicks never reach it.
     */
    public final void setOnMapClickListener(OnMapClickListener listener) {
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        void onMapPoiClick(MapPoi poi);
    }
}
