/*
 * A Scroller that makes every scroll last 750 ms: both startScroll overloads pass the stored
 * duration to super.
 */
package com.valronia.core.banner

import android.content.Context
import android.view.animation.Interpolator
import android.widget.Scroller

class FixedSpeedScroller(context: Context, interpolator: Interpolator) : Scroller(context) {

    //设置切换速度
    private var duration = 750

    init {
        this.duration = 750
    }

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) {
        startScroll(startX, startY, dx, dy, duration)
    }

    /**
     * Any duration requested by the caller, such as ViewPager, is ignored in favour of the field.
     */
    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
        super.startScroll(startX, startY, dx, dy, this.duration)
    }

    companion object
}
