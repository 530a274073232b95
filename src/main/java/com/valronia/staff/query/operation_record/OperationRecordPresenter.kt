/*
 * Fetches the assigned-car operation records for the view's order number and puts them into the
 * view's adapter. Each callback calls super first, then stops if the presenter has been detached
 * from the view. It then hides the loading state, updates the list or empty state and ends the
 * refresh. Only onSuccess ends the refresh as successful.
 */
package com.valronia.staff.query.operation_record

import com.valronia.list.BaseListPresenter
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.StaffApi
import com.valronia.staff.bean.OperationRecord

class OperationRecordPresenter : BaseListPresenter<OperationRecord, OperationRecordView>() {

    fun loadOperationRecords() {
        view?.showLoadingDialog(true)
        // A view must be attached when this is called, or the non-null assertion throws.
        val orderNo = view!!.getOrderNo()
        val call = ServiceCache.getService(StaffApi::class.java).getAssignCarRecords(orderNo)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<ArrayList<OperationRecord>>(true, true) {
            override fun onSuccess(body: ArrayList<OperationRecord>?) {
                super.onSuccess(body)
                if (isDetached()) return
                view?.hideLoading()
                // The whole list is replaced, so a pull-to-refresh never adds duplicate rows.
                view?.getAdapter()?.replaceItems(body)
                updateViewState(false)
                view?.onRefreshComplete(true)
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached()) return
                view?.hideLoading()
                // Only this path passes true to updateViewState. Code failures, empty bodies and
                // network errors pass false.
                updateViewState(true)
                view?.onRefreshComplete(false)
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                if (isDetached()) return
                view?.hideLoading()
                updateViewState(false)
                view?.onRefreshComplete(false)
                // A toast is shown only when the failure has a non-empty message.
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached()) return
                view?.hideLoading()
                updateViewState(false)
                view?.onRefreshComplete(false)
            }

            override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached()) return
                view?.hideLoading()
                updateViewState(false)
                view?.onRefreshComplete(false)
            }
        })
    }
}
