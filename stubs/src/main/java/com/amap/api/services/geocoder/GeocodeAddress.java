// Stands in for AMap search's GeocodeAddress (com.amap.api:search): a point found for an address.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeAddress {
    public LatLonPoint getLatLonPoint() {
        return null;
    }
}
