/*
 * Gives every item the same right and top gap, using the pixel values passed to the constructor;
 * the left and bottom offsets stay zero.
 */
package com.valronia.staff.longrent.order.detail.depart.detail

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class DepartDetailSpacingDecoration(
    private val topSpacing: Int,
    private val sideSpacing: Int
): RecyclerView.ItemDecoration() {
    private var columns = 3

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {

        // The offsets ignore position, so first-row items also get the top gap.
        outRect.right = sideSpacing
        outRect.top = topSpacing
    }

}
