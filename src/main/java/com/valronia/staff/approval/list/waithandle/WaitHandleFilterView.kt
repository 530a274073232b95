/*
 * Lays out the wait-handle filter bar with just two items, creator and approval type.
 */
package com.valronia.staff.approval.list.waithandle

import android.content.Context
import com.valronia.staff.approval.list.view.ApprovalListFilterView

class WaitHandleFilterView(context: Context) : ApprovalListFilterView(context) {

    /**
     * Creator text is capped at 5 and approval type at 9; weight 1 each splits the bar evenly.
     */
    override fun refreshList() {
        mItemCreator?.apply {
            setMaxLength(5)
            centerContent()
        }

        mItemApprovalType?.apply {
            setMaxLength(9)
            centerContent()
        }

        addFilterItem(mItemCreator, 1F)
        addFilterItem(mItemApprovalType, 1F)
    }

}
