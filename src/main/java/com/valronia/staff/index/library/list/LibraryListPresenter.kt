/*
 * Fetches pages of library entries and the filter configuration from IndexApi and pushes the
 * results into LibraryListView. loadData reads the current filter values from the view on each
 * call, so changing a filter and reloading the first page takes effect without extra state here.
 * Each paging callback first returns if the presenter is detached, then reports the outcome
 * through onLoadComplete and hides loading. The config request is independent of paging and feeds
 * showIndexConfig.
 */
package com.valronia.staff.index.library.list

import com.valronia.recycler.PagingPresenter
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.response.PagingData
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.index.IndexApi
import com.valronia.staff.index.bean.BeanIndexConfig
import com.valronia.staff.index.bean.BeanItemLibraryInfo

class LibraryListPresenter : PagingPresenter<BeanItemLibraryInfo, LibraryListView>() {

    /**
     * When the view is gone, every filter argument becomes null, while page and pageSize are still
     * sent.
     */
    override fun loadData(page: Int, pageSize: Int) {
        val indexApi = ServiceCache.getService(IndexApi::class.java)
        val call = indexApi.getIndexLibraryPage(
            view?.getKeyword(),
            view?.getStatusCode(),
            view?.getTypeCode(),
            view?.getPropertyCode(),
            view?.getCityCode(),
            page,
            pageSize
        )
        callWhenReady(call)
        call.enqueue(object : HttpCallback<PagingData<BeanItemLibraryInfo>>(true, true) {
            override fun onSuccess(data: PagingData<BeanItemLibraryInfo>?) {
                if (isDetached) return
                // The first page replaces the list and refreshes the total shown, so a new search
                // clears old rows. Later pages append, and a missing total becomes 0.
                if (page == firstPage()) {
                    view.adapter?.replaceItems(data?.result)
                    view?.showTotalCount(data?.total ?: 0)
                } else {
                    view.adapter?.addItems(data?.result)
                }
                // isPageInRange gets the reported total to judge whether more pages may follow.
                // The failure paths pass false and 0 instead.
                onLoadComplete(page, true, isPageInRange(true, data?.total), false)
                view?.hideLoading()
            }

            override fun onError(t: Throwable) {
                if (isDetached) return
                // Only this error path passes true as the last argument to onLoadComplete; the
                // other failure paths pass false.
                onLoadComplete(page, false, isPageInRange(false, 0), true)
                view?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                if (isDetached) return
                onLoadComplete(page, false, isPageInRange(false, 0), false)
                view?.hideLoading()
            }

            override fun onBodyEmpty() {
                if (isDetached) return
                onLoadComplete(page, false, isPageInRange(false, 0), false)
                view?.hideLoading()
            }

            override fun onNetworkError() {
                if (isDetached) return
                onLoadComplete(page, false, isPageInRange(false, 0), false)
                view?.hideLoading()
            }
        })
    }

    /**
     * Opens a loading dialog before the request. Each callback closes it again once past the
     * detach check.
     */
    fun loadIndexConfig() {
        view?.showLoadingDialog(true)
        val call = ServiceCache.getService(IndexApi::class.java).getIndexConfig()
        callWhenReady(call)
        call.enqueue(object : HttpCallback<BeanIndexConfig>(true, true) {
            // Unlike loadData's callbacks, these call super before the detach check, so the base
            // callback's handling runs even after detachment.
            override fun onSuccess(config: BeanIndexConfig?) {
                super.onSuccess(config)
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                // The config may be null; it is passed on unchanged for the view to handle.
                view?.showIndexConfig(config)
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached) {
                    return
                }
                view?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                // This is the only failure that shows a toast, and only when the callback carries
                // a non-empty message.
                val msg = message
                if (!msg.isNullOrEmpty()) {
                    ToastUtils.showShort(msg)
                }
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached) {
                    return
                }
                view?.hideLoading()
            }

            override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached) {
                    return
                }
                view?.hideLoading()
            }
        })
    }
}
