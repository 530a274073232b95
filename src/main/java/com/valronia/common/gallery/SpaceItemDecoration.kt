/*
 * Gives every item a bottom offset of bottomSpace pixels; the left, top and right offsets are not
 * set here.
 */
package com.valronia.common.gallery

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpaceItemDecoration constructor(
        private val bottomSpace: Int // 只算bottom
) : RecyclerView.ItemDecoration() {

    private var columns = 3

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.bottom = bottomSpace
    }
}
