package com.valronia.common.helper

import com.scwang.smart.refresh.layout.SmartRefreshLayout

internal class RefreshRunnable(
    private val layout: SmartRefreshLayout,
    private val success: Boolean
) : Runnable {
    /**
     * Passes the stored flag to layout.e; RefreshHelper supplies its noMoreData value here.
     */
    override fun run() {
        layout.e(success)
    }
}
