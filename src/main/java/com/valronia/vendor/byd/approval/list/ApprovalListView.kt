package com.valronia.vendor.byd.approval.list

import com.valronia.recycler.PagingView
import com.valronia.vendor.byd.bean.BeanApprovalList

/**
 * Paging view of BeanApprovalList rows that also reports its tab's audit status.
 */
interface ApprovalListView: PagingView<BeanApprovalList> {

    /**
     * The audit status the tab lists (0 pending, 1 approved, 2 rejected)
     */
    fun getApprovalType(): Int

}
