/*
 * Converts with Resources.getSystem() display metrics, so no Context is needed. The int methods
 * round to the nearest pixel; spToPx keeps the fraction.
 */
package com.valronia.core.utils.display;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * dp and sp to pixels, by the display metrics of the device.
 */
public class DensityUtils {

    public static int dp2px(float dp) {
        // Example: 10 dp at density 2.75 is 27.5 px, which rounds to 28.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics()));
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static int dp(float dp) {
        return dp2px(dp);
    }

    public static int dip2px(float dp) {
        return dp2px(dp);
    }

    public static int dipToPixels(float dp) {
        return dp2px(dp);
    }

    public static float spToPx(float sp) {
        // Unlike dp, sp also scales with the system font-size setting.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics());
    }

    public static int sp2px(float sp) {
        return Math.round(spToPx(sp));
    }
}
