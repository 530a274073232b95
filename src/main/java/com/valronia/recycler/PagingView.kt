package com.valronia.recycler

import com.valronia.list.ListView

/**
 * onLoadMoreComplete does nothing by default, so non-paging views only need onRefreshComplete.
 */
interface PagingView<T> : ListView<T> {

    /**
     * Refresh recycler view
     *
     * @param success
     */
    fun onRefreshComplete(success: Boolean)

    /**
     * Add more data to recycler view
     *
     * @param success
     * @param hasMore
     */
    fun onLoadMoreComplete(success: Boolean, hasMore: Boolean) {
        // do nothing
    }

    companion object

}
