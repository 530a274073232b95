package com.valronia.common.helper

import com.scwang.smart.refresh.layout.SmartRefreshLayout

object RefreshHelper {
    fun finishRefreshing(layout: SmartRefreshLayout?, success: Boolean, noMoreData: Boolean) {
        if (!noMoreData) {
            layout?.finishLoadMore(success)
            // When more data may follow, layout.finishLoadMore is called again with the noMoreData flag 277 ms later.
            layout?.postDelayed(
                RefreshRunnable(
                    layout,
                    noMoreData
                ),
                277
            )
            layout?.finishLoadMore(1, success, noMoreData)
        } else {
            layout?.finishLoadMoreWithNoMoreData()
        }
    }
}
