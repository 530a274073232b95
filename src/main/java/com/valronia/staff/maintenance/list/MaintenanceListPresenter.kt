/*
 * Drives a paged, filterable maintenance list and the per-item actions on it. loadData reads the
 * current filters from the view, fetches one page, and either replaces or appends adapter items
 * before reporting to onLoadComplete. loadDrawerConfig fetches drawer filter options for the view.
 * The four action methods each send one request for a construction number and ask the view to
 * refreshList on success. Every request is passed to callWhenReady before enqueue, and each
 * callback returns once isDetached is true, so its own view updates are skipped after detach.
 */
package com.valronia.staff.maintenance.list

import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.response.PagingData
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.core.toast.ToastUtils
import com.valronia.recycler.PagingPresenter
import com.valronia.staff.maintenance.MaintenanceApi
import com.valronia.staff.maintenance.bean.BeanDrawerConfig
import com.valronia.staff.maintenance.bean.BeanMaintenanceList

class MaintenanceListPresenter: PagingPresenter<BeanMaintenanceList, MaintenanceListView>() {

    /**
     * Fetches drawer filter configuration for applyType and passes it, possibly null, to
     * showDrawerConfig. On failure the drawer gets nothing, and only a code failure toasts the
     * message.
     */
    fun loadDrawerConfig(applyType: Int) {
        // showLoadingDialog(true) is paired with hideLoading in each of the five callbacks below.
        view?.showLoadingDialog(true)
        val call = ServiceCache.getService(MaintenanceApi::class.java)
            .getAppStatusList(applyType)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<BeanDrawerConfig>(checkToken = true, showError = true) {
            override fun onSuccess(data: BeanDrawerConfig?) {
                super.onSuccess(data)
                if (isDetached) return
                view?.hideLoading()
                view?.showDrawerConfig(data)
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached) return
                view?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                if (isDetached) return
                view?.hideLoading()
                if (!message.isNullOrEmpty()) ToastUtils.showShort(message)
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached) return
                view?.hideLoading()
            }

            override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached) return
                view?.hideLoading()
            }
        })
    }

    /**
     * Called with the page to load. Filters are read from the view at call time, so changing them
     * and then reloading picks up the new values.
     */
    override fun loadData(page: Int, pagingSize: Int) {
        // With no attached view, listType, searchStr, typeStr and statusStr are null and status
        // falls back to 0.
        val listType = view?.getListType()
        val status = view?.getStatus() ?: 0
        val searchStr = view?.getSearchStr()
        val typeStr = view?.getTypeStr()
        val statusStr = view?.getStatusStr()
        val call = ServiceCache.getService(MaintenanceApi::class.java)
            .listConstructions(page, pagingSize, status, listType, searchStr, statusStr, typeStr)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<PagingData<BeanMaintenanceList>>(
            checkToken = true, showError = true) {
            override fun onSuccess(data: PagingData<BeanMaintenanceList>?) {
                // Unlike the action requests, the list callbacks do not call their superclass
                // handlers and touch no loading dialog; paging progress is reported only through
                // onLoadComplete.
                if(isDetached) return
                // firstPage() runs on every success; if its result equals page, the list
                // is replaced, otherwise items are appended.
                if (page == firstPage()) {
                    // replaceItems receives data?.result, which is null when the body carries no
                    // result; how a null list is handled is left to the adapter.
                    view.getAdapter()?.replaceItems(data?.result)
                } else {
                    val pages = data?.pages ?: 0
                    // Guards against appending past the end: with pages = 3, a request for page 4
                    // adds nothing, yet onLoadComplete below still runs. A missing pages value
                    // counts as 0, so every later page is dropped.
                    if (page <= pages) {
                        view.getAdapter()?.addItems(data?.result)
                    }
                }
                // Success reports the range check with true and the returned total; a null total
                // is passed through unchanged.
                onLoadComplete(page, true, isPageInRange(true, data?.total), false)
            }

            override fun onError(t: Throwable) {
                if(isDetached) return
                // onError is the only failure path passing true as the last argument; every
                // failure checks range with false and 0.
                onLoadComplete(page, false, isPageInRange(false, 0), true)
            }

            override fun onCodeFailure(code: Int) {
                if(isDetached) return
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }

            override fun onBodyEmpty() {
                if(isDetached) return
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }

            override fun onNetworkError() {
                if(isDetached) return
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }
        })
    }

    /**
     * Sends sendRepair for the construction and, on success, asks the view to refreshList so the
     * changed item shows. Unlike the other actions, success here shows no toast.
     */
    fun completeMaintenance(constructionNo: String?) {
        view?.showLoadingDialog(true)
        val call = ServiceCache.getService(MaintenanceApi::class.java)
            .sendRepair(constructionNo)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<Any>(checkToken = true, showError = true) {
            override fun onSuccess(data: Any?) {
                if(isDetached) return
                view?.hideLoading()
                // The reload is left to the view; this presenter does not call loadData itself
                // after an action.
                view?.refreshList()
            }

            override fun onError(t: Throwable) {
                if(isDetached) return
                view?.hideLoading()
                // All four failure paths share this: hide the dialog, then toast the message when
                // it is non-empty.
                if (!message.isNullOrEmpty()) ToastUtils.showShort(message)
            }

            override fun onCodeFailure(code: Int) {
                if(isDetached) return
                view?.hideLoading()
                if (!message.isNullOrEmpty()) ToastUtils.showShort(message)
            }

            override fun onBodyEmpty() {
                if(isDetached) return
                view?.hideLoading()
                if (!message.isNullOrEmpty()) ToastUtils.showShort(message)
            }

            override fun onNetworkError() {
                if(isDetached) return
                view?.hideLoading()
                if (!message.isNullOrEmpty()) ToastUtils.showShort(message)
            }
        })
    }

    /**
     * Posts an approval with the comment, approval type and result. Success refreshes the list and
     * then toasts any server message.
     */
    fun approveMaintenance(constructionNo: String?, msg: String, approvalType: Int, approvalResult: String) {
        view?.showLoadingDialog(true)
        val call = ServiceCache.getService(MaintenanceApi::class.java)
            .submitApproval(constructionNo, msg, approvalType, approvalResult)
        callWhenReady(call)
        // Typed as Any because only the outcome and message are used, never the body.
        call.enqueue(object : HttpCallback<Any>(checkToken = true, showError = true) {
            override fun onSuccess(data: Any?) {
                if(isDetached) return
                view?.hideLoading()
                view?.refreshList()
                if (!message.isNullOrEmpty()) ToastUtils.showShort(message)
            }

            override fun onError(t: Throwable) {
                if(isDetached) return
                view?.hideLoading()
                if (!message.isNullOrEmpty()) ToastUtils.showShort(message)
            }

            override fun onCodeFailure(code: Int) {
                if(isDetached) return
                view?.hideLoading()
                if (!message.isNullOrEmpty()) ToastUtils.showShort(message)
            }

            override fun onBodyEmpty() {
                if(isDetached) return
                view?.hideLoading()
                if (!message.isNullOrEmpty()) ToastUtils.showShort(message)
            }

            override fun onNetworkError() {
                if(isDetached) return
                view?.hideLoading()
                if (!message.isNullOrEmpty()) ToastUtils.showShort(message)
            }
        })
    }

    /**
     * Sends endRepair with the mileage and url for the construction, then handles each outcome the
     * same way approveMaintenance does.
     */
    fun updateMileage(constructionNo: String?, mileage: String, url: String) {
        view?.showLoadingDialog(true)
        val call = ServiceCache.getService(MaintenanceApi::class.java)
            .endRepair(constructionNo, mileage, url)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<Any>(checkToken = true, showError = true) {
            override fun onSuccess(data: Any?) {
                if(isDetached) return
                view?.hideLoading()
                view?.refreshList()
                if (!message.isNullOrEmpty()) ToastUtils.showShort(message)
            }

            override fun onError(t: Throwable) {
                if(isDetached) return
                view?.hideLoading()
                if (!message.isNullOrEmpty()) ToastUtils.showShort(message)
            }

            override fun onCodeFailure(code: Int) {
                if(isDetached) return
                view?.hideLoading()
                if (!message.isNullOrEmpty()) ToastUtils.showShort(message)
            }

            override fun onBodyEmpty() {
                if(isDetached) return
                view?.hideLoading()
                if (!message.isNullOrEmpty()) ToastUtils.showShort(message)
            }

            override fun onNetworkError() {
                if(isDetached) return
                view?.hideLoading()
                if (!message.isNullOrEmpty()) ToastUtils.showShort(message)
            }
        })
    }

    /**
     * Calls confirmMaterials for the construction; outcome handling matches approveMaintenance,
     * including the list refresh on success.
     */
    fun cancelMaintenance(constructionNo: String?) {
        view?.showLoadingDialog(true)
        val call = ServiceCache.getService(MaintenanceApi::class.java)
            .confirmMaterials(constructionNo)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<Any>(checkToken = true, showError = true) {
            override fun onSuccess(data: Any?) {
                if(isDetached) return
                view?.hideLoading()
                view?.refreshList()
                if (!message.isNullOrEmpty()) ToastUtils.showShort(message)
            }

            override fun onError(t: Throwable) {
                if(isDetached) return
                view?.hideLoading()
                if (!message.isNullOrEmpty()) ToastUtils.showShort(message)
            }

            override fun onCodeFailure(code: Int) {
                if(isDetached) return
                view?.hideLoading()
                if (!message.isNullOrEmpty()) ToastUtils.showShort(message)
            }

            override fun onBodyEmpty() {
                if(isDetached) return
                view?.hideLoading()
                if (!message.isNullOrEmpty()) ToastUtils.showShort(message)
            }

            override fun onNetworkError() {
                if(isDetached) return
                view?.hideLoading()
                if (!message.isNullOrEmpty()) ToastUtils.showShort(message)
            }
        })
    }
}
