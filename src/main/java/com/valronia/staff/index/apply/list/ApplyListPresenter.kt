/*
 * Loads the paged application list and handles the three one-off actions behind it: fetching the
 * index config, submitting an application for approval and deleting a saved one. Each method
 * builds a call from ServiceCache, passes it to callWhenReady and then enqueues it. Every callback
 * returns early when isDetached is set, so nothing reaches the view afterwards. loadData reads its
 * filters from the attached view and either replaces or appends rows in the view's adapter. The
 * other methods show a loading dialog, hide it on every outcome and report success through the
 * view.
 */
package com.valronia.staff.index.apply.list

import com.valronia.recycler.PagingPresenter
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.response.PagingData
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.index.IndexApi
import com.valronia.staff.index.bean.BeanIndexConfig
import com.valronia.staff.index.bean.BeanItemApplyInfo

class ApplyListPresenter : PagingPresenter<BeanItemApplyInfo, ApplyListView>() {

    /**
     * 加载数据
     */
    override fun loadData(page: Int, pageSize: Int) {
        // Filters are read from the view at request time; if no view is attached, each one is sent
        // as null.
        val call = ServiceCache.getService(IndexApi::class.java).getIndexApplicationPage(
            view?.getKeyword(),
            view?.getIndexCity(),
            view?.getIndexTypeCode(),
            view?.getStatus(),
            page,
            pageSize
        )
        callWhenReady(call)
        call.enqueue(object : HttpCallback<PagingData<BeanItemApplyInfo>>(true, true) {

            override fun onSuccess(data: PagingData<BeanItemApplyInfo>?) {
                // Returning here keeps a late response from writing into a view that has gone.
                if (isDetached) {
                    return
                }
                //刷新
                if (page == firstPage()) {
                    // The first page replaces the whole list and sets the total, using 0 when the
                    // response or its total is missing; later pages only append. For example, a
                    // first page with 20 results and total 45 shows 20 rows and a total of 45, and
                    // the next page adds its rows after them.
                    view?.adapter?.replaceItems(data?.result)
                    view?.setTotalCount(data?.total ?: 0)
                } else {
                    view?.adapter?.addItems(data?.result)
                }

                // Success is reported together with isPageInRange computed from the server total;
                // the failure paths below pass false and 0 instead.
                onLoadComplete(page, true, isPageInRange(true, data?.total), false)
                view?.hideLoading()
            }

            override fun onError(t: Throwable) {
                if (isDetached) {
                    return
                }
                // Only a thrown error passes true as the last argument to onLoadComplete; code
                // failures, empty bodies and network errors pass false.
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
     * The dialog is hidden on every outcome. The view gets the config only on success, and it may
     * be null there.
     */
    fun loadIndexConfig() {
        view?.showLoadingDialog(true)
        val call = ServiceCache.getService(IndexApi::class.java).getIndexConfig()
        callWhenReady(call)
        call.enqueue(object : HttpCallback<BeanIndexConfig>(true, true) {

            override fun onSuccess(config: BeanIndexConfig?) {
                // super runs before the isDetached check, so the base callback handling still
                // happens when the view is gone; the same order holds in every callback of the
                // three action methods.
                super.onSuccess(config)
                if (isDetached) {
                    return
                }
                view?.hideLoading()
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
                // Only a code failure shows the callback's message as a toast, and only when it is
                // non-empty; the other failures just hide the dialog.
                if (!message.isNullOrEmpty()) {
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
     * The id is passed to the request as given, including null.
     */
    fun submitApprove(id: String?) {
        view?.showLoadingDialog(true)
        val call = ServiceCache.getService(IndexApi::class.java).updateApplicationStatus(id)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<Any>(true, true) {

            override fun onSuccess(data: Any?) {
                super.onSuccess(data)
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                // The view is told of success before the message toast. This method does not
                // reload the list after the status change; that is left to the view.
                view?.onSubmitSuccess()
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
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
                if (!message.isNullOrEmpty()) {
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
     * Follows the same dialog, callback and toast pattern as submitApprove, but calls
     * deleteSavedApplication and reports through onDeleteSuccess.
     */
    fun deleteItem(id: String?) {
        view?.showLoadingDialog(true)
        val call = ServiceCache.getService(IndexApi::class.java).deleteSavedApplication(id)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<Any>(true, true) {

            override fun onSuccess(data: Any?) {
                super.onSuccess(data)
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                view?.onDeleteSuccess()
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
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
                if (!message.isNullOrEmpty()) {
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
