/*
 * Sends four network requests for RentCarView and hands their outcomes back to it. Each public
 * method gets a call from a service held by ServiceCache, passes it to callWhenReady, then
 * enqueues it with an HttpCallback. Every callback runs super first, returns if the presenter is
 * detached, then calls hideLoading. After that, success data goes to a view method, or a toast is
 * shown and the page is closed. On code failure a non-empty server message is toasted. No state is
 * kept between requests, so calls may overlap.
 */
package com.valronia.vendor.byd.rent

import com.valronia.base.mvp.BasePresenter
import com.valronia.common.bean.ContractSignStatus
import com.valronia.core.log.Logger
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.resource.R
import com.valronia.staff.vendor.VendorApi
import com.valronia.vendor.byd.BydApi
import com.valronia.vendor.byd.bean.BeanRentCarDetail

class RentReceptionPresenter : BasePresenter<RentCarView>() {

    /**
     * Holds only the log tag used by the code-failure callbacks.
     */
    companion object RentReceptionPresenterFactory {
        private const val TAG = "RentReceptionPresenter"
    }

    /**
     * Fetches BydApi rent-car detail for orderId. Loading is never shown here, only hidden on each
     * outcome.
     */
    fun requestRentCarDetail(orderId: String) {
        val bydApi = ServiceCache.getService(BydApi::class.java)
                .getRentCarDetail(orderId)
        callWhenReady(bydApi)
        bydApi.enqueue(object : HttpCallback<BeanRentCarDetail>(true, true) {
            override fun onSuccess(detail: BeanRentCarDetail?) {
                // super runs before the detach check, so base callback handling still happens
                // after the view is gone.
                super.onSuccess(detail)
                // Once detached, the view must not be touched; every override below repeats this
                // guard after its super call.
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                // A null detail is passed to showCarDetail as is, so the view must handle null.
                view?.showCarDetail(detail)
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
                // Logging comes before the detach check, so failure codes are recorded even when
                // no view remains.
                Logger.debug(TAG, "请求失败code---$code")
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                // The toast appears only if the callback's message is non-empty. The numeric code
                // alone is never shown to the user.
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
            }

            // An empty body only hides loading and never reaches showCarDetail.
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
     * Sends confirmGainCar for orderId. A success leads to a toast and the page closing.
     */
    fun confirmRent(orderId: String) {
        val bydApi = ServiceCache.getService(BydApi::class.java)
                .confirmGainCar(orderId)
        callWhenReady(bydApi)
        bydApi.enqueue(object : HttpCallback<Boolean>(true, true) {
            override fun onSuccess(result: Boolean?) {
                super.onSuccess(result)
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                // The Boolean result is not read, so false or null still shows the success toast
                // and closes the page.
                ToastUtils.showShort(R.string.byd_detail_toast_rent_success)
                // closePage runs after the toast, so the toast is already queued when the page
                // goes away.
                view?.closePage()
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached) {
                    return
                }
                view?.hideLoading()
            }

            // Failure handling matches requestRentCarDetail: log the code, then toast the server
            // message if it has one.
            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                Logger.debug(TAG, "请求失败code---$code")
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
     * Sends depositBillNo and type to editDepositBill. The Boolean reply, which may be null, goes to
     * onDepositSelectResult.
     */
    fun selectDeposit(depositBillNo: String?, type: Int) {
        val bydApi = ServiceCache.getService(BydApi::class.java)
                .editDepositBill(depositBillNo, type)
        callWhenReady(bydApi)
        bydApi.enqueue(object : HttpCallback<Boolean>(true, true) {
            override fun onSuccess(result: Boolean?) {
                super.onSuccess(result)
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                // Only onSuccess reaches onDepositSelectResult. Errors, failure codes, empty
                // bodies and network errors give the view no result at all, only hideLoading.
                view?.onDepositSelectResult(result)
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
                Logger.debug(TAG, "请求失败code---$code")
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
     * Uses VendorApi rather than BydApi; orderNo and contractType are passed as received.
     */
    fun checkSignBeforeReceiptCode(orderNo: String, contractType: Int) {
        // This is the only method here that opens the loading dialog itself. Every callback path
        // below closes it through hideLoading.
        view?.showLoadingDialog(true)
        val vendorApi = ServiceCache.getService(VendorApi::class.java)
                .getContractSignStatus(orderNo, contractType)
        // Same ordering as the other requests: callWhenReady first, then enqueue on the same call
        // object.
        callWhenReady(vendorApi)
        vendorApi.enqueue(object : HttpCallback<ContractSignStatus>(true, true) {
            override fun onSuccess(status: ContractSignStatus?) {
                super.onSuccess(status)
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                // A null status is forwarded to openReceiptCodeIfSigned unchanged.
                view?.openReceiptCodeIfSigned(status)
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached) {
                    return
                }
                view?.hideLoading()
            }

            // Unlike the other three requests, this failure path logs nothing before its toast.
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

            // A network error just dismisses loading, and openReceiptCodeIfSigned is not called.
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
