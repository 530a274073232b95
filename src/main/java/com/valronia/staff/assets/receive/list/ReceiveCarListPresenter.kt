/*
 * Loads one page of receive items for the view's tab type, search text and city code and feeds the
 * results into the view's adapter. The first page replaces the list and, on tab type 0, adopts the
 * first item's city through setCity, which the fragment stores and sends with later loads. Later
 * pages are appended to the list. Each outcome ends in onLoadComplete unless the presenter is
 * detached by then.
 */
package com.valronia.staff.assets.receive.list

import com.valronia.recycler.PagingPresenter
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.response.PagingData
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.assets.AssetsApi
import com.valronia.staff.assets.bean.ReceiveItem

class ReceiveCarListPresenter: PagingPresenter<ReceiveItem, ReceiveListView>() {
    override fun loadData(page: Int, pageSize: Int) {
        val callback = view
        val tab = callback?.getPageTab()
        // A missing search text is sent as an empty string, and a missing tab is sent as tab type
        // 0.
        val searchText = callback?.getSearchText() ?:""
        val cityCode = callback?.getCityCode()
        if (isCurrentFirstPage(page)) {
            // Only the first page shows the loading dialog; onLoadMore uses the footer of the
            // refresh layout instead.
            view?.showLoadingDialog(true)
        }
        val call = ServiceCache.getService(AssetsApi::class.java)
            .getReceivePage(tab?.tabType?:0,  searchText, cityCode, page, pageSize)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<PagingData<ReceiveItem>>(true, true) {
            override fun onSuccess(data: PagingData<ReceiveItem>?) {
                // A response that arrives after detach is dropped before it touches the view.
                if (isDetached) {
                    return
                }

                view?.hideLoading()

                if (page == firstPage()) {
                    data?.result?.let {
                        if (it.size > 0) {
                            // For example, if page one of tab type 0 returns items whose first
                            // item has a given receiveCityCode, that city becomes the fragment's
                            // cityCode and ReceiveCarCity's stored city. An empty result leaves
                            // the city as it was.
                            if (tab?.tabType == 0) {
                                view?.setCity(it[0].receiveCityCode,
                                    it[0].receiveCityName)
                            }
                        }
                    }
                    // replaceItems drops the old rows, so a refresh does not mix new results with
                    // old ones.
                    view.getAdapter()?.replaceItems(data?.result)
                    view?.hideCommonDialog()
                } else {
                    view.getAdapter()?.addItems(data?.result)
                }

                // The total from the response is passed to isPageInRange, which gives the
                // more-pages flag for onLoadComplete.
                onLoadComplete(page, true, isPageInRange(true, data?.total), false)
            }

            override fun onError(t: Throwable) {
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                // Only a thrown error passes true as the last argument; the code, empty-body and
                // network failures below pass false.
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
