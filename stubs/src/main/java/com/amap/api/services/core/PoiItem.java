// Stands in for AMap search's PoiItem (com.amap.api:search): a place found.
package com.amap.api.services.core;

public class PoiItem {
    public LatLonPoint getLatLonPoint() {
        return null;
    }

    public String getTitle() {
        return null;
    }

    public String getSnippet() {
        return null;
    }
}
