/*
 * Loads the activated index list page by page and runs two single actions on it: fetching the
 * filter config and releasing one index. Each request is built from IndexApi through ServiceCache,
 * handed to callWhenReady and then enqueued. Every callback first returns if isDetached is set, so
 * nothing touches the view or adapter after that. loadData fills the adapter and item count and
 * reports each outcome to onLoadComplete from PagingPresenter. loadIndexConfig and releaseIndex
 * open a loading dialog first and hide it again on every outcome.
 */
package com.valronia.staff.index.activated.list

import android.text.TextUtils
import com.valronia.recycler.PagingPresenter
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.response.PagingData
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.index.IndexApi
import com.valronia.staff.index.bean.BeanIndexConfig
import com.valronia.staff.index.bean.BeanItemActivatedInfo

/**
 * Paging presenter for activated index items. Each page query takes its filters from the view's
 * current search keyword, index type, property, city and effective due date.
 */
class IndexActivatedListPresenter : PagingPresenter<BeanItemActivatedInfo, ActivatedListView>() {

    /**
     * Filters are read from the view each time a page is requested rather than stored here, so
     * with no view attached every filter is sent as null.
     */
    override fun loadData(page: Int, pageSize: Int) {
        val call = ServiceCache.getService(IndexApi::class.java).getActivatedIndexPage(view?.getSearchKeyword(),
                view?.getIndexType(),
                view?.getIndexProperty(),
                view?.getIndexCity(),
                view?.getEffectiveDueDate(),
                page,
                pageSize)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<PagingData<BeanItemActivatedInfo>>(true, true) {
            override fun onSuccess(t: PagingData<BeanItemActivatedInfo>?) {
                if (isDetached) {
                    return
                }
                // the first page replaces the list, later pages are appended
                if (page == firstPage()) {
                    view.adapter?.replaceItems(t?.result)
                    // A null body or a null total sets the count to 0, and only the first page
                    // updates the count.
                    view?.setItemCount(t?.total ?: 0)
                } else {
                    view.adapter?.addItems(t?.result)
                }
                // The success path passes true and the response total to isPageInRange, while the
                // failure paths below pass false and 0.
                onLoadComplete(page, true, isPageInRange(true, t?.total), false)
                view?.hideLoading()
            }

            override fun onError(error: Throwable) {
                if (isDetached) {
                    return
                }
                // Of the failure paths only onError passes true as the last onLoadComplete
                // argument; code failure, empty body and network error pass false.
                onLoadComplete(page, false, isPageInRange(false, 0), true)
                view?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                if (isDetached) {
                    return
                }
                onLoadComplete(page, false, isPageInRange(false, 0), false)
                view?.hideLoading()
            }

            override fun onBodyEmpty() {
                if (isDetached) {
                    return
                }
                onLoadComplete(page, false, isPageInRange(false, 0), false)
                view?.hideLoading()
            }

            override fun onNetworkError() {
                if (isDetached) {
                    return
                }
                onLoadComplete(page, false, isPageInRange(false, 0), false)
                view?.hideLoading()
            }
        })
    }


    /**
     * Each override here calls its super implementation before the detach check, unlike loadData's
     * callbacks. A successful result goes straight to setIndexConfig even when the config is null.
     * Of the failures, only a code failure shows the callback's message as a toast.
     */
    fun loadIndexConfig() {
        view?.showLoadingDialog(true)
        val call = ServiceCache.getService(IndexApi::class.java).indexConfig
        callWhenReady(call)
        call.enqueue(object : HttpCallback<BeanIndexConfig>(true, true) {
            override fun onSuccess(config: BeanIndexConfig?) {
                super.onSuccess(config)
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                view?.setIndexConfig(config)
            }

            override fun onError(error: Throwable) {
                super.onError(error)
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
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showShort(message)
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


    /**
     * Passes the id with 2 to updateIndexStatus2. On success the view is refreshed and the
     * callback's message, if non-empty, is shown as a toast. A code failure shows that message
     * too, while an error, empty body or network error only hides the loading dialog.
     */
    fun releaseIndex(indexId: String?) {
        view?.showLoadingDialog(true)
        val call = ServiceCache.getService(IndexApi::class.java).updateIndexStatus2(indexId, 2)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<Any?>(true, true) {
            override fun onSuccess(t: Any?) {
                super.onSuccess(t)
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                view?.refresh()
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showShort(message)
                }
            }

            override fun onError(error: Throwable) {
                super.onError(error)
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
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showShort(message)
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
