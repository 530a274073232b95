package com.valronia.staff.vendor.query.list

import com.valronia.recycler.PagingView
import com.valronia.staff.vendor.bean.QueryOrderItem

/**
 * The supplier order search: the filters the list is loaded with, and the list's refresh state.
 */
interface OrderQueryView : PagingView<QueryOrderItem> {

    fun getOrderNo(): String

    fun getName(): String

    fun getPhone(): String

    fun getCarNo(): String

    fun getCreateName(): String

    fun getRentStartDate(): String?

    fun getRentEndDate(): String?

    fun getReturnStartDate(): String?

    fun getReturnEndDate(): String?

    fun getSettleStatusId(): Int?

    fun getOrderStatusId(): Int?

    fun showNoData()

    fun showEmptyLayout()

    fun finishRefresh(success: Boolean)

    fun finishRefreshing(success: Boolean, noMoreData: Boolean)

    override fun onRefreshComplete(success: Boolean) = finishRefresh(success)

    // RefreshHelper.finishRefreshing takes (success, noMoreData), the order finishRefreshing hands them on in.
    override fun onLoadMoreComplete(success: Boolean, hasMore: Boolean) = finishRefreshing(success, hasMore)
}
