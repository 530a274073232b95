/*
 * A RecyclerView that takes focus before its children and, on each touch, asks itself to request
 * focus from touch. It does not consume the event, so scrolling and the children still get it.
 */
package com.valronia.staff.maintenance.edit.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * 一个防止丢失焦点的RecyclerView
 */
class MaintenanceNoneLostFocusRecyclerView
constructor(context: Context, attrs: AttributeSet?)
    : RecyclerView(context, attrs) {

    init {
        // FOCUS_BEFORE_DESCENDANTS lets this RecyclerView take focus before any of its children is
        // offered it.
        descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
        setOnTouchListener(FocusOnTouchListener)
    }

    // 触摸时让被触摸的视图请求焦点，不消费事件
    private object FocusOnTouchListener : OnTouchListener{
        /**
         * v is this RecyclerView, because the listener is set only on it. Returning false lets
         * onTouchEvent still handle scrolling.
         */
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            v?.requestFocusFromTouch()
            return false
        }
    }

}
