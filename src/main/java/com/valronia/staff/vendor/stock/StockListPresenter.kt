/*
 * Loads pages of shop stock near the view's position for the paging base class. Each loadData call
 * reads the coordinates from the view, requests the given page and size, and enqueues the call.
 * Results replace the adapter's items for the first page and are appended for later pages. Every
 * outcome reports back through onLoadComplete.
 */
package com.valronia.staff.vendor.stock

import com.valronia.recycler.PagingPresenter
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.response.PagingData
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.vendor.VendorApi
import com.valronia.staff.vendor.bean.ShopStockItem

/**
 * 库存列表
 */
class StockListPresenter : PagingPresenter<ShopStockItem, StockListView>() {

    /**
     * 加载数据
     *
     * @param page     页码
     * @param pageSize 每页数量
     */
    override fun loadData(page: Int, pageSize: Int) {
        val longitude = view.getLongitude()
        val latitude = view.getLatitude()
        // Coordinates are read on every call, so a refresh after a new fix uses the new position.
        val call = ServiceCache.getService(VendorApi::class.java).getStockList(longitude, latitude, page, pageSize)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<PagingData<ShopStockItem>>(true, true) {

            override fun onSuccess(data: PagingData<ShopStockItem>?) {
                // Responses that arrive after the presenter is detached are dropped, so no
                // detached view or adapter is touched.
                if (isDetached) {
                    return
                }
                if (page == firstPage()) {
                    view.getAdapter()?.replaceItems(data?.result)
                } else {
                    view.getAdapter()?.addItems(data?.result)
                }
                // Success passes true with the reported total to isPageInRange; null data or a
                // null result list is handed to the adapter as is.
                onLoadComplete(page, true, isPageInRange(true, data?.total), false)
            }

            override fun onError(t: Throwable) {
                if (isDetached) {
                    return
                }
                // All failure paths report false with a total of 0; only this exception path
                // passes true as the last argument.
                onLoadComplete(page, false, isPageInRange(false, 0), true)
            }

            override fun onCodeFailure(code: Int) {
                if (isDetached) {
                    return
                }
                onLoadComplete(page, false, isPageInRange(false, 0), false)
                // The failure message, when present, is shown as a short toast after the list
                // state is updated.
                val msg = message
                if (!msg.isNullOrEmpty()) {
                    ToastUtils.showShort(msg)
                }
            }

            override fun onBodyEmpty() {
                if (isDetached) {
                    return
                }
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }

            override fun onNetworkError() {
                if (isDetached) {
                    return
                }
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }
        })
    }
}
