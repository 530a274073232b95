/*
 * Fills the filter bar with status, type and time items; the time item is weighted 1.5 and the
 * other two 1.
 */
package com.valronia.staff.approval.list.mine

import android.content.Context
import com.valronia.staff.approval.list.view.ApprovalListFilterView

class ApprovalFilterView(context: Context) : ApprovalListFilterView(context) {
    override fun refreshList() {
        addFilterItem(mItemApprovalStatus, 1f)
        addFilterItem(mItemApprovalType, 1f)
        addFilterItem(mItemTime, 1.5f)
    }

}
