// Stands in for the Baidu map SDK's BitmapDescriptorFactory (com.baidu.lbsyun:BaiduMapSDK_Map).
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Each factory method only wraps its argument and loads no image, unlike the SDK, which builds a
 * bitmap from the source.
 */
public final class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(resId);
    }

    public static BitmapDescriptor fromAsset(String name) {
        return new BitmapDescriptor(name);
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap);
    }

    public static BitmapDescriptor fromView(View view) {
        return new BitmapDescriptor(view);
    }
}
