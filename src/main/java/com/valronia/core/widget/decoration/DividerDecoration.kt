/*
 * Asks for bottom space under each row but the last in getItemOffsets, then paints the drawable in
 * that space in onDraw, under the child views. Both methods test the same position range.
 */
package com.valronia.core.widget.decoration

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws the drawable as a line under every row but the last, inset by the left and right padding.
 */
class DividerDecoration @JvmOverloads constructor(
    private val drawable: Drawable,
    private val leftPadding: Int = 0,
    private val rightPadding: Int = 0
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Example: with 5 items, last is 4, so positions 0 to 3 get space; NO_POSITION (-1) is
        // outside the range too.
        val last = state.itemCount - 1
        // A drawable with no intrinsic height (-1) still gets 1 px.
        outRect.set(0, 0, 0, if (position in 0 until last) drawable.intrinsicHeight.coerceAtLeast(1) else 0)
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft + leftPadding
        val right = parent.width - parent.paddingRight - rightPadding
        val height = drawable.intrinsicHeight.coerceAtLeast(1)
        val last = state.itemCount - 1
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position !in 0 until last) continue
            // The line starts below the row's bottom margin, inside the space asked for above.
            val top = child.bottom + (child.layoutParams as RecyclerView.LayoutParams).bottomMargin
            drawable.setBounds(left, top, right, top + height)
            drawable.draw(canvas)
        }
    }
}
