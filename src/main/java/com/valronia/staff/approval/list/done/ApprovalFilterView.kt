/*
 * Sets the layout weights of the approval filter bar's four items: refreshList adds them with
 * fixed starting weights, and initFilters later swaps in weights taken from each item's measured
 * content width. Call initFilters after the items exist, since it reads the same mItem fields that
 * refreshList adds.
 */
package com.valronia.staff.approval.list.done

import android.content.Context
import android.widget.LinearLayout
import com.valronia.staff.approval.list.view.ApprovalListFilterView

class ApprovalFilterView(context: Context) : ApprovalListFilterView(context) {

    private var statusWeight = 1
    private var creatorWeight = 1
    private var typeWeight = 1
    private var timeWeight = 1

    /**
     * The fixed weights set here only last until initFilters runs and replaces them.
     */
    override fun refreshList() {
        addFilterItem(mItemApprovalStatus, 1.0f)
        addFilterItem(mItemCreator, 0.9f)
        addFilterItem(mItemApprovalType, 1.0f)
        addFilterItem(mItemTime, 1.2f)
    }

    // Once laid out, weight each filter item by its content width
    fun initFilters() {
        // Deferred with post so content widths are read after layout, when they are measured; a
        // null item falls back to weight 1. For example, widths 120 and 60 give weights 120 and
        // 60, so the first item gets twice the second's share.
        post {
            statusWeight = mItemApprovalStatus?.getContentWidth() ?: 1
            creatorWeight = mItemCreator?.getContentWidth() ?: 1
            typeWeight = mItemApprovalType?.getContentWidth() ?: 1
            timeWeight = mItemTime?.getContentWidth() ?: 1

            var lp = mItemApprovalStatus?.getLayoutParams() as LinearLayout.LayoutParams
            lp.weight = statusWeight.toFloat()
            mItemApprovalStatus?.setLayoutParams(lp)

            lp = mItemCreator?.getLayoutParams() as LinearLayout.LayoutParams
            lp.weight = creatorWeight.toFloat()
            mItemCreator?.setLayoutParams(lp)

            lp = mItemApprovalType?.getLayoutParams() as LinearLayout.LayoutParams
            lp.weight = typeWeight.toFloat()
            mItemApprovalType?.setLayoutParams(lp)

            lp = mItemTime?.getLayoutParams() as LinearLayout.LayoutParams
            lp.weight = timeWeight.toFloat()
            mItemTime?.setLayoutParams(lp)
        }
    }
}
