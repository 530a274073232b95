/*
 * Gives every grid item the same fixed top and right offset in pixels, whatever its position.
 */
package com.valronia.vendor.byd.approval.detail.image

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 网格行间距
 */
class ItemSpacingDecoration(private val topSpacing: Int, private val rightSpacing: Int) :
    RecyclerView.ItemDecoration() {

    private var spanCount = 3

    /**
     * Returns this so the call can be chained onto the constructor, as the rent car layout does.
     */
    fun setSpanCount(spanCount: Int): ItemSpacingDecoration {
        this.spanCount = spanCount
        return this
    }

    /**
     * Position and span are not consulted, so every item, including the first row and the last
     * column, receives both offsets.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.right = rightSpacing
        outRect.top = topSpacing
    }
}
