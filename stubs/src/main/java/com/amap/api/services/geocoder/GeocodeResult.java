// Stands in for AMap search's GeocodeResult (com.amap.api:search).
package com.amap.api.services.geocoder;

import java.util.List;

public class GeocodeResult {
    public List<GeocodeAddress> getGeocodeAddressList() {
        return null;
    }
}
