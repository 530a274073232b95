// Stands in for AMap search's GeocodeQuery (com.amap.api:search): an address to find.
package com.amap.api.services.geocoder;

public class GeocodeQuery {
    public GeocodeQuery(String locationName, String city) {
    }
}
