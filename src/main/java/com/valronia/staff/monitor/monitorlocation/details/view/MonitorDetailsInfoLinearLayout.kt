/*
 * Vertical LinearLayout, created from XML with attributes, that consumes every touch reaching it
 * so nothing underneath receives it.
 */
package com.valronia.staff.monitor.monitorlocation.details.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout

class MonitorDetailsInfoLinearLayout : LinearLayout {

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    // 消费所有触摸事件，不向下层传递
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return true
    }
}
