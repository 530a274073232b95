/*
 * A LinearLayoutManager whose vertical scrolling can be switched off at runtime through
 * setScrollEnabled, while horizontal scrolling is not affected.
 */
package com.valronia.core.widget

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * 可滑动控制的RecyclerView
 */
class CustomLinearLayoutManager(
    context: Context?,
    orientation: Int,
    reverseLayout: Boolean,
) :
    LinearLayoutManager(context, orientation, reverseLayout) {
    private var scrollEnabled: Boolean = true

    fun setScrollEnabled(enabled: Boolean) {
        this.scrollEnabled = enabled
    }

    override fun canScrollVertically(): Boolean {
        // Both conditions must hold, so enabling scrolling never makes a horizontal layout scroll
        // vertically.
        return scrollEnabled && super.canScrollVertically()
    }
}
