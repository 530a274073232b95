/*
 * Holds interpolator instances shared by the tab layout code, plus an integer interpolation
 * helper.
 */
package com.valronia.core.tablayout;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

class TabInterpolators {

    /**
     * Created once when the class loads; every reference to a field gets the same instance.
     */
    final static Interpolator linearInterpolator = new LinearInterpolator();
    final static Interpolator accelerateInterpolator = new androidx.interpolator.view.animation.FastOutLinearInInterpolator();
    final static Interpolator decelerateInterpolator = new androidx.interpolator.view.animation.LinearOutSlowInInterpolator();
    final static Interpolator overshootInterpolator = new androidx.interpolator.view.animation.FastOutSlowInInterpolator();
    final static Interpolator decelerateFastInterpolator = new DecelerateInterpolator();

    /**
     * Rounds the scaled difference and adds it to the start. For example, lerp(0, 100, 0.25f) is
     * 25, and lerp(10, 0, 0.25f) is 10 + round(-2.5) = 8. An f outside 0 to 1 extrapolates, so
     * lerp(0, 100, 1.5f) is 150.
     */
    static int lerp(int startValue, int endValue, float f) {
        return startValue + Math.round(f * (endValue - startValue));
    }

}
