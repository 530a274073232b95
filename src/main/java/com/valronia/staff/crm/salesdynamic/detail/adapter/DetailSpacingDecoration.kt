/*
 * Adds the same top and right offset, in pixels from the constructor, to every item of a
 * RecyclerView whatever its position.
 */
package com.valronia.staff.crm.salesdynamic.detail.adapter

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class DetailSpacingDecoration(private val topSpacing: Int, private val rightSpacing: Int) :
        RecyclerView.ItemDecoration() {

    private var columns: Int = 3

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    fun setColumns(columns: Int): DetailSpacingDecoration {
        this.columns = columns
        return this
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.right = rightSpacing
        outRect.top = topSpacing
    }

}
