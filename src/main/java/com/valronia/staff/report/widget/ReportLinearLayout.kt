/*
 * A LinearLayout that offers each ACTION_DOWN touch to its registered histogram views before
 * normal dispatch. Views are registered with addHistogramView and removed only by
 * clearHistogramViews, which empties the whole list.
 */
package com.valronia.staff.report.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout

import com.valronia.common.widget.chart.histogram.horizontal2.HorizontalHistogramView2

class ReportLinearLayout(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val histogramViews = ArrayList<HorizontalHistogramView2>()

    fun addHistogramView(histogramView: HorizontalHistogramView2?) {
        // Null views are ignored; a view added twice stays in the list twice and is called twice.
        if (histogramView != null) histogramViews.add(histogramView)
    }

    fun clearHistogramViews() {
        histogramViews.clear()
    }


    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null && ev.action == MotionEvent.ACTION_DOWN) {
            // every histogram gets the touch; it is consumed if any of them handled it
            var hTouched = false
            for (p in histogramViews) {
                if (p.handleInfoTouch(ev)) hTouched = true
            }
            // Returning true skips super.dispatchTouchEvent, so child views never receive this
            // down event.
            if (hTouched) return hTouched
        }

        return super.dispatchTouchEvent(ev)
    }
}
