/*
 * Loads the device list page by page and sends bind and unbind requests, reporting results to a
 * DeviceListView. loadData reads the view's keyword, status and category filters and builds the
 * request through ServiceCache. It passes the request to callWhenReady and then enqueues it. Each
 * loadData callback returns early once detached, hides the loading indicator and reports the
 * outcome through onLoadComplete. bindDevice and unbindDevice follow the same request pattern and,
 * on success, show a toast, dismiss the caller's dialog and call refresh.
 */
package com.valronia.staff.assets.device

import android.app.Dialog
import com.valronia.recycler.PagingPresenter
import com.valronia.core.AppContextHolder
import com.valronia.core.dialog.DialogUtils
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.response.PagingData
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.assets.AssetsApi
import com.valronia.staff.assets.R
import com.valronia.staff.assets.bean.BeanDeviceList

/**
 * func:处理设备列表相关请求
 */
class DeviceListPresenter : PagingPresenter<BeanDeviceList, DeviceListView>() {

    override fun loadData(page: Int, pageSize: Int) {
        // Filters are read once per request; a null view yields null for all three, and later
        // filter changes apply only to the next load.
        val keyword = view?.getSearchKeyword()
        val statusId = view?.getStatusId()
        val categoryId = view?.getCategoryId()
        // Only the first page shows the blocking loading dialog; later pages load without it.
        if (isCurrentFirstPage(page)) {
            view?.showLoadingDialog(true)
        }
        val call = ServiceCache.getService(AssetsApi::class.java).getDevicePage(keyword, categoryId, statusId, page, pageSize)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<PagingData<BeanDeviceList>>(true, true) {
            override fun onSuccess(data: PagingData<BeanDeviceList>?) {
                if (isDetached()) return
                view?.hideLoading()
                // The first page replaces the list; any other page is appended.
                if (page == firstPage()) {
                    view!!.adapter?.replaceItems(data?.result)
                    // Only a first-page load also hides the common dialog; appended pages leave it
                    // as it is.
                    view?.hideCommonDialog()
                } else {
                    view!!.adapter?.addItems(data?.result)
                }
                // The response total, or null when data is null, is passed to isPageInRange with
                // the success flag, and that result becomes onLoadComplete's third argument.
                onLoadComplete(page, true, isPageInRange(true, data?.total), false)
            }

            override fun onError(t: Throwable) {
                if (isDetached()) return
                view?.hideLoading()
                // Every failure path passes a total of 0; onError is the only one that passes true
                // as the last onLoadComplete argument.
                onLoadComplete(page, false, isPageInRange(false, 0), true)
            }

            override fun onCodeFailure(code: Int) {
                if (isDetached()) return
                view?.hideLoading()
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }

            override fun onBodyEmpty() {
                if (isDetached()) return
                view?.hideLoading()
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }

            override fun onNetworkError() {
                if (isDetached()) return
                view?.hideLoading()
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }
        })
    }

    /**
     * dialog may be null; it is dismissed only on success, so on any failure it stays open.
     */
    fun bindDevice(deviceId: String, bindTarget: String, dialog: Dialog?) {
        view?.showLoadingDialog(true)
        val call = ServiceCache.getService(AssetsApi::class.java).bindDevice(deviceId, bindTarget)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<Any>(true, true) {
            override fun onSuccess(o: Any?) {
                if (isDetached()) return
                view?.hideLoading()
                ToastUtils.showShort(AppContextHolder.getString(R.string.assets_list_device_bind_success))
                DialogUtils.dismissDialog(activity, dialog)
                // The list is not changed locally; only this refresh call brings the new binding
                // into it.
                refresh()
            }

            override fun onCodeFailure(code: Int) {
                if (isDetached()) return
                view?.hideLoading()
                // The server message is shown only when present and non-empty; otherwise the
                // failure ends silently after hiding the loading indicator.
                message?.let {
                    if (it.isNotEmpty()) {
                        ToastUtils.showShort(it)
                    }
                }
            }

            // Transport and network errors only hide the loading indicator, with no toast.
            override fun onError(t: Throwable) {
                if (isDetached()) return
                view?.hideLoading()
            }

            override fun onNetworkError() {
                if (isDetached()) return
                view?.hideLoading()
            }

            override fun onBodyEmpty() {
                view?.hideLoading()
                if (isDetached()) return
            }
        })
    }

    /**
     * Unbinding needs only the device id; the callbacks mirror bindDevice apart from the success
     * string.
     */
    fun unbindDevice(deviceId: String, dialog: Dialog?) {
        view?.showLoadingDialog(true)
        val call = ServiceCache.getService(AssetsApi::class.java).unbindDevice(deviceId)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<Any>(true, true) {
            override fun onSuccess(o: Any?) {
                if (isDetached()) return
                view?.hideLoading()
                ToastUtils.showShort(AppContextHolder.getString(R.string.assets_list_device_unbind_success))
                DialogUtils.dismissDialog(activity, dialog)
                refresh()
            }

            override fun onCodeFailure(code: Int) {
                if (isDetached()) return
                if (isDetached()) return
                view?.hideLoading()
                message?.let {
                    if (it.isNotEmpty()) {
                        ToastUtils.showShort(it)
                    }
                }
            }

            override fun onError(t: Throwable) {
                if (isDetached()) return
                view?.hideLoading()
                if (isDetached()) return
            }

            override fun onNetworkError() {
                if (isDetached()) return
                view?.hideLoading()
                if (isDetached()) return
            }

            override fun onBodyEmpty() {
                if (isDetached()) return
                view?.hideLoading()
                if (isDetached()) return
            }
        })
    }

}
