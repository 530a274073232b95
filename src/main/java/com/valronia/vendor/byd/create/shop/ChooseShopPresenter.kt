/*
 * Loads the shop list page by page from BydApi.getShopList and writes the results into the view's
 * adapter. Each load shows a loading dialog. Every callback first checks isDetached, then hides
 * the loading and reports the outcome through onLoadComplete.
 */
package com.valronia.vendor.byd.create.shop

import com.valronia.recycler.PagingPresenter
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.response.PagingData
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.vendor.bean.ShopConfig
import com.valronia.vendor.byd.BydApi

/**
 * 选店页面Presenter
 *
 */
class ChooseShopPresenter : PagingPresenter<ShopConfig, ShopView>() {

    companion object {
        /** 门店每页条数 */
        const val PAGE_SIZE = ChooseShopActivity.CAR_SHOP_LIST_PAGE_LIMIT
    }

    override fun pageSize(): Int {
        return PAGE_SIZE
    }

    /**
     * On success, the first page replaces the adapter's items and later pages are appended. Every
     * failure path reports success as false with a total of 0.
     */
    override fun loadData(page: Int, size: Int) {
        view?.showLoadingDialog(true)

        // 获取门店列表
        val stationInfoCall = ServiceCache.getService(BydApi::class.java).getShopList(page, size)
        // Hands the call to the base presenter before the call is enqueued.
        this.callWhenReady(stationInfoCall)
        stationInfoCall.enqueue(object : HttpCallback<PagingData<ShopConfig>>(true, true) {
            override fun onSuccess(data: PagingData<ShopConfig>?) {
                // Returning here keeps a finished request from touching a view that is no longer
                // attached.
                if (isDetached) {
                    return
                }
                view?.hideLoading()

                // 设置数据
                if (page == firstPage()) {
                    view.getAdapter()?.replaceItems(data?.result)
                } else {
                    view.getAdapter()?.addItems(data?.result)
                }
                // The response total goes to isPageInRange. If the response or its total is null,
                // null is passed.
                onLoadComplete(page, true, isPageInRange(true, data?.total), false)
            }

            override fun onError(t: Throwable) {
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                // This exception path is the only one that passes true as the last argument. The
                // other three failure callbacks pass false.
                onLoadComplete(page, false, isPageInRange(false, 0), true)
            }

            override fun onCodeFailure(code: Int) {
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }

            override fun onBodyEmpty() {
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }

            override fun onNetworkError() {
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }
        })
    }
}
