package com.valronia.staff.assets.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout

/**
 * Every touch dispatched here, including ACTION_DOWN, stops ancestors from taking over the
 * gesture.
 */
class SelectWheelLinearLayout(context: Context, attributeSet: AttributeSet?): LinearLayout(context, attributeSet) {

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // Keep parents from intercepting touches so the wheel can scroll.
        requestDisallowInterceptTouchEvent(true)

        return super.dispatchTouchEvent(event)
    }

}
