/*
 * A frame layout that caps its own height at 158dp, converted to pixels. It rewrites the height
 * measure spec before handing it to the normal FrameLayout measurement, so children are measured
 * against the capped size.
 */
package com.valronia.staff.monitor.violation.realtime.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.valronia.core.utils.display.DensityUtils

/**
 * 实时违章方块，最大高度为158dp
 */
class ViolationRealTimeMaxHeightFrameLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private var maxHeight = 0f

    init {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        // The cap is converted to pixels once, at construction, through DensityUtils.
        maxHeight = DensityUtils.dpToPx(158f).toFloat()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightMode = MeasureSpec.getMode(heightMeasureSpec)
        var heightSize = MeasureSpec.getSize(heightMeasureSpec)
        // Each mode is clamped. For example, at density 2 the cap is 316px,
        // so AT_MOST 500 becomes AT_MOST 316, and UNSPECIFIED becomes AT_MOST 316.
        if (heightMode == MeasureSpec.EXACTLY && heightSize > maxHeight) {
            // An exact request above the cap becomes exact at the cap, so EXACTLY 400 at density 2
            // becomes EXACTLY 316; smaller exact sizes pass through.
            heightSize = maxHeight.toInt()
        }

        if (heightMode == MeasureSpec.UNSPECIFIED) {
            heightSize = maxHeight.toInt()
            // With no height limit, the content may be shorter than the cap but never taller.
            heightMode = MeasureSpec.AT_MOST
        }

        if (heightMode == MeasureSpec.AT_MOST && heightSize > maxHeight) {
            heightSize = maxHeight.toInt()
        }

        // The width spec is passed through unchanged; only the height is rebuilt.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(heightSize, heightMode))
    }



}
