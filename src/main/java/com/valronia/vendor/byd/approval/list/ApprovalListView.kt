package com.valronia.vendor.byd.approval.list

import com.valronia.recycler.PagingView
import com.valronia.vendor.byd.bean.BeanApprovalList

/**
 * Paging view of BeanApprovalList rows that also reports a count.
 */
interface ApprovalListView: PagingView<BeanApprovalList> {

    /**
     * 获取数量
     */
    fun getCount(): Int

}
