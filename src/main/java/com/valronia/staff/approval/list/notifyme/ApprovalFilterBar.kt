/*
 * Lays out the approval list's four filter items in one row by layout weight: refreshList adds
 * them with fixed starting weights, and initFilters later swaps in each item's content width so
 * wider content gets more room.
 */
package com.valronia.staff.approval.list.notifyme

import android.content.Context
import android.widget.LinearLayout
import com.valronia.staff.approval.list.view.ApprovalListFilterView

class ApprovalFilterBar constructor(context: Context) : ApprovalListFilterView(context) {

    private var approvalStatusWeight = 1
    private var creatorWeight = 1
    private var approvalTypeWeight = 1
    private var timeWeight = 1

    /**
     * Starting weights: time at 1.2 is the widest and creator at 0.9 the narrowest, until
     * initFilters replaces them.
     */
    override fun refreshList() {
        addFilterItem(mItemApprovalStatus, 1.0f)
        addFilterItem(mItemCreator, 0.9f)
        addFilterItem(mItemApprovalType, 1.0f)
        addFilterItem(mItemTime, 1.20f)
    }

    fun initFilters() {
        post {
            // each item's layout weight follows the width of its content
            approvalStatusWeight = mItemApprovalStatus?.getContentWidth() ?: 1
            creatorWeight = mItemCreator?.getContentWidth() ?: 1
            approvalTypeWeight = mItemApprovalType?.getContentWidth() ?: 1
            timeWeight = mItemTime?.getContentWidth() ?: 1

            (mItemApprovalStatus?.layoutParams as LinearLayout.LayoutParams).weight = approvalStatusWeight.toFloat()
            mItemApprovalStatus?.layoutParams = mItemApprovalStatus?.layoutParams

            (mItemCreator?.layoutParams as LinearLayout.LayoutParams).weight = creatorWeight.toFloat()
            mItemCreator?.layoutParams = mItemCreator?.layoutParams

            (mItemApprovalType?.layoutParams as LinearLayout.LayoutParams).weight = approvalTypeWeight.toFloat()
            mItemApprovalType?.layoutParams = mItemApprovalType?.layoutParams

            (mItemTime?.layoutParams as LinearLayout.LayoutParams).weight = timeWeight.toFloat()
            mItemTime?.layoutParams = mItemTime?.layoutParams
        }
    }

}
