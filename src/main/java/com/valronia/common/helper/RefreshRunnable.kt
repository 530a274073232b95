package com.valronia.common.helper

import com.scwang.smart.refresh.layout.SmartRefreshLayout

internal class RefreshRunnable(
    private val layout: SmartRefreshLayout,
    private val success: Boolean
) : Runnable {
    /**
     * Passes the stored flag to layout.finishLoadMore; RefreshHelper supplies its noMoreData value here.
     */
    override fun run() {
        layout.finishLoadMore(success)
    }
}
