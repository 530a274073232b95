/*
 * Requests focus for the touched view on each event, then returns false so the view still handles
 * the touch.
 */
package com.valronia.core.widget

import android.view.MotionEvent
import android.view.View

/**
 * 切换焦点
 */
internal object ScrollViewFocusTouchListener: View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        v?.requestFocusFromTouch()
        return false
    }

}
