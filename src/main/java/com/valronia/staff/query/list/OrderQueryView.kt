/*
 * The order query list's filters and paging callbacks. The four text inputs are non-null, while
 * dates and status ids may be null.
 */
package com.valronia.staff.query.list

import com.valronia.recycler.PagingView
import com.valronia.staff.bean.QueryOrderItem

/**
 * The order search screen: its filters, and the list's refresh state.
 */
interface OrderQueryView : PagingView<QueryOrderItem> {

    fun getOrderNoInput(): String

    fun getNameInput(): String

    fun getPhoneInput(): String

    fun getCarNoInput(): String

    fun getRentStart(): String?

    fun getRentEnd(): String?

    fun getReturnStart(): String?

    fun getReturnEnd(): String?

    fun getSettleStatusId(): Int?

    fun getOrderStatusId(): Int?

    fun showNoData()

    fun showEmptyRoot()

    fun setNoMoreData(noMore: Boolean)

    fun finishRefreshing(success: Boolean, noMore: Boolean)

    /**
     * Load-more completion is routed into finishRefreshing, so one method ends both refresh and
     * load-more.
     */
    override fun onLoadMoreComplete(success: Boolean, noMoreData: Boolean) = finishRefreshing(success, noMoreData)
}
