/*
 * Fetches rental reception data for a RentReceptionView. Each load method builds a Retrofit call
 * from the VendorApi service, passes it to callWhenReady, then enqueues it asynchronously. Both
 * callbacks have the same shape: call the super handler first, return if isDetached is set, then
 * hide the view's loading state. So success and each of the four failure kinds all clear the
 * loading indicator while a view is attached. Only success forwards the parsed result to the view,
 * and a code failure also toasts the response message when it is non-empty.
 */
package com.valronia.staff.vendor.reception.rent

import com.valronia.base.mvp.BasePresenter
import com.valronia.common.bean.ContractSignStatus
import com.valronia.core.log.Logger
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.response.BaseResponse
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.vendor.VendorApi
import com.valronia.staff.vendor.bean.VendorReceptionDetail
import retrofit2.Call

/**
 * 租车接待 Presenter
 */
class RentReceptionPresenter : BasePresenter<RentReceptionView>() {

    companion object {
        private const val TAG = "RentReceptionPresenter"
    }

    /**
     * Requests the reception detail for orderNo with the second argument fixed at 1; the result
     * can reach onReceptionDetail as null, so the view has to accept that.
     */
    fun loadReceptionDetail(orderNo: String?) {
        val call: Call<BaseResponse<VendorReceptionDetail>> =
            ServiceCache.getService(VendorApi::class.java).getGainBackOrderDetail(orderNo, 1)
        // The call is handed over before enqueue, so callWhenReady sees it before any callback can
        // fire.
        callWhenReady(call)
        call.enqueue(object : HttpCallback<VendorReceptionDetail>(true, true) {
            override fun onSuccess(result: VendorReceptionDetail?) {
                super.onSuccess(result)
                // Checked after super so the base callback's own handling still runs when the view
                // is gone, while the view itself is not touched once detached.
                if (isDetached) return
                view?.hideLoading()
                view?.onReceptionDetail(result)
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached) return
                view?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                // Logged before the detach check, so the failure code is recorded even with no
                // view attached.
                Logger.debug(TAG, "请求失败code---$code")
                if (isDetached) return
                view?.hideLoading()
                // A null or empty message shows no toast; only the loading state is cleared.
                message?.let {
                    if (it.isNotEmpty()) {
                        ToastUtils.showShort(it)
                    }
                }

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
     * Unlike loadReceptionDetail, the caller chooses type, and it is passed to
     * getContractSignStatus unchanged.
     */
    fun loadContractSignStatus(orderNo: String?, type: Int) {
        val call: Call<BaseResponse<ContractSignStatus>> =
            ServiceCache.getService(VendorApi::class.java).getContractSignStatus(orderNo, type)
        callWhenReady(call)

        call.enqueue(object : HttpCallback<ContractSignStatus>(true, true) {
            override fun onSuccess(result: ContractSignStatus?) {
                super.onSuccess(result)
                if (isDetached) return
                view?.hideLoading()
                view?.onContractSignStatus(result)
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
                message?.let {
                    if (it.isNotEmpty()) {
                        ToastUtils.showShort(it)
                    }
                }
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

}
