/*
 * Makes the touched view request focus, then returns false so the view's own touch handling still
 * runs.
 */
package com.valronia.core.widget

import android.view.MotionEvent
import android.view.View

internal object NestedScrollViewFocusTouchListener: View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        v?.requestFocusFromTouch()
        return false
    }

}
