/*
 * Fetches the inspection history for one vehicle and hands it to the attached HistoryRecordsView.
 * loadRecords builds the request, shows a loading dialog, then enqueues it. Each callback outcome
 * first runs the HttpCallback base handling, stops if detached, and otherwise hides the loading
 * dialog. Success also passes the list on, and a code failure also toasts the callback's message.
 */
package com.valronia.inspection.records

import com.valronia.base.mvp.BasePresenter
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.response.BaseResponse
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.inspection.InspectionApi
import com.valronia.inspection.bean.BeanItemHistoryRecord
import retrofit2.Call

class HistoryRecordsPresenter : BasePresenter<HistoryRecordsView>() {

    fun loadRecords(vehicleId: String?) {
        val call: Call<BaseResponse<ArrayList<BeanItemHistoryRecord>>> =
                ServiceCache.getService(InspectionApi::class.java).getInspectionHistory(vehicleId)
        callWhenReady(call)
        // Shown before enqueue so that whichever callback fires can hide it again.
        view?.showLoadingDialog(true)
        call.enqueue(object : HttpCallback<ArrayList<BeanItemHistoryRecord>>(true, true) {

            override fun onSuccess(t: ArrayList<BeanItemHistoryRecord>?) {
                super.onSuccess(t)
                // Checked after super so the base handling still runs, but the view is not touched
                // once detached; a null list is passed on as is.
                if (isDetached()) return

                view?.hideLoading()
                view?.showRecords(t)
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached()) return

                view?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                if (isDetached()) return

                view?.hideLoading()

                // Copied to a local so the null-or-empty check covers the exact value handed to
                // showShort; nothing is toasted when it is null or empty.
                val msg = message
                if (!msg.isNullOrEmpty()) ToastUtils.showShort(msg)
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached()) return

                view?.hideLoading()
            }

            override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached()) return

                view?.hideLoading()
            }
        })
    }
}
