/*
 * Fetches one page of transfer items for the current tab and keyword from AssetsApi and passes the
 * result into the fragment's adapter. Page one replaces the list and later pages append to it.
 * Every outcome ends in onLoadComplete, so the paging base class can update its page state and
 * notify the view. Each callback first returns if the presenter is detached, so responses that
 * arrive after the view is gone are dropped.
 */
package com.valronia.staff.assets.transfer.list

import com.valronia.recycler.PagingPresenter
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.response.PagingData
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.assets.AssetsApi
import com.valronia.staff.assets.bean.TransferItem

class TransferCarListPresenter : PagingPresenter<TransferItem, TransferListView>() {

    override fun loadData(page: Int, pageSize: Int) {
        // With no tab config no request is sent at all; a missing keyword is sent as "".
        val tabConfig = view?.getTabConfig() ?: return
        val keyword = view?.getKeyword() ?: ""
        if (isCurrentFirstPage(page)) {
            // The blocking dialog is shown only for the first page; later pages rely on the
            // refresh layout's footer.
            view?.showLoadingDialog(true)
        }
        val call = ServiceCache.getService(AssetsApi::class.java)
                .getTransferList(tabConfig.tabType, keyword, page, pageSize)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<PagingData<TransferItem>>(true, true) {

            override fun onSuccess(data: PagingData<TransferItem>?) {
                if (isDetached) return
                view?.hideLoading()
                // Replacing rather than appending on the first page clears the results of the
                // previous keyword or tab.
                if (page == firstPage()) {
                    view.getAdapter()?.replaceItems(data?.result)
                    view?.hideCommonDialog()
                } else {
                    view.getAdapter()?.addItems(data?.result)
                }
                // The reported total goes to isPageInRange, which supplies the paging argument for
                // onLoadComplete.
                onLoadComplete(page, true, isPageInRange(true, data?.total), false)
            }

            override fun onError(t: Throwable) {
                if (isDetached) return
                view?.hideLoading()
                // Failure paths pass 0 as the total; onError is the only one that passes true as
                // the last argument.
                onLoadComplete(page, false, isPageInRange(false, 0), true)
            }

            override fun onCodeFailure(code: Int) {
                if (isDetached) return
                view?.hideLoading()
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }

            override fun onBodyEmpty() {
                if (isDetached) return
                view?.hideLoading()
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }

            override fun onNetworkError() {
                if (isDetached) return
                view?.hideLoading()
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }
        })
    }
}
