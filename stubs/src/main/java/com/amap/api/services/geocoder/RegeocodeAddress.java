// Stands in for AMap search's RegeocodeAddress (com.amap.api:search): what is known of a point.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.List;

public class RegeocodeAddress {
    public String getCity() {
        return null;
    }

    public String getCityCode() {
        return null;
    }

    public List<PoiItem> getPois() {
        return null;
    }
}
