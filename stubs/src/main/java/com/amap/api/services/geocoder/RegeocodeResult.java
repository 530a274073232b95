// Stands in for AMap search's RegeocodeResult (com.amap.api:search).
package com.amap.api.services.geocoder;

public class RegeocodeResult {
    public RegeocodeAddress getRegeocodeAddress() {
        return null;
    }
}
