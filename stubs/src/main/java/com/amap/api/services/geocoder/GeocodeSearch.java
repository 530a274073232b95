// Stands in for AMap search's GeocodeSearch (com.amap.api:search): no address service is reachable here, so each lookup answers as the SDK does offline (1804, no result).
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    /** AMapException.CODE_AMAP_CLIENT_UNKNOWHOST_EXCEPTION */
    static final int NO_SERVICE = 1804;
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /** Answers later on the main thread, as the SDK does. */
    public void getFromLocationNameAsyn(GeocodeQuery query) {
        OnGeocodeSearchListener target = listener;
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(() -> target.onGeocodeSearched(null, NO_SERVICE));
        }
    }

    /** Answers later on the main thread, as the SDK does. */
    public void getFromLocationAsyn(RegeocodeQuery query) {
        OnGeocodeSearchListener target = listener;
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(() -> target.onRegeocodeSearched(null, NO_SERVICE));
        }
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int code);

        void onGeocodeSearched(GeocodeResult result, int code);
    }
}
