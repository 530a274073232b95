/*
 * A ViewPager whose touch dispatch and interception catch any Throwable thrown by the base
 * ViewPager. Each caught error is logged, and the event is then reported as not handled instead of
 * propagating.
 */
package com.valronia.core.widget.security

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager
import com.valronia.core.log.Logger

class SecurityViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {
    companion object {
        private val sTAG = "SecurityViewPager"
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        try {
            return super.dispatchTouchEvent(event)
        } catch (e: Throwable) {
            Logger.info(sTAG, "dispatchTouchEvent error:" + e)
        }
        // This is reached only after a caught error; false tells the parent that the event was
        // neither consumed nor intercepted.
        return false
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        try {
            return super.onInterceptTouchEvent(ev)
        } catch (e: Throwable) {
            Logger.info(sTAG, "onInterceptTouchEvent error:" + e)
        }
        return false
    }
}
