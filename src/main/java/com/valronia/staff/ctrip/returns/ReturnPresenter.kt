/*
 * Drives the return-car screen by sending one server request per public method and passing the
 * outcome to a ReturnsContractView. Each method gets a service from ServiceCache (CtripApi for
 * order and return actions, StaffApi for contract signing), builds a call, hands it to
 * callWhenReady, then enqueues it with an anonymous HttpCallback. Every callback override calls
 * its super method first, then returns early if the presenter is detached, and otherwise hides the
 * loading state before doing anything else. Success forwards data to one view method, while each
 * failure path only clears the loading state, and code failures also toast the callback's message
 * when it is non-empty. The presenter holds no state of its own beyond the view it inherits from
 * BasePresenter.
 */
package com.valronia.staff.ctrip.returns

import com.valronia.base.mvp.BasePresenter
import com.valronia.common.bean.ContractSignStatus
import com.valronia.common.bean.SignContractURL
import com.valronia.core.log.Logger
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.R
import com.valronia.staff.StaffApi
import com.valronia.staff.bean.ConvenientPoint
import com.valronia.staff.bean.OrderDetail
import com.valronia.staff.ctrip.CtripApi

/**
 * Presenter for the return-car screens: order detail, return submission,
 * convenient points and contract signing.
 */
class ReturnPresenter : BasePresenter<ReturnsContractView>() {

    /**
     * Fetches the order detail for orderId and passes the result, possibly null, to
     * showOrderDetail; this method never shows a loading state itself, so any loading indicator
     * must be opened by the caller.
     */
    fun loadOrderDetail(orderId: String?) {
        val call = ServiceCache.getService(CtripApi::class.java).getBackCarOrderDetail(orderId)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<OrderDetail>(true, true) {
            override fun onSuccess(data: OrderDetail?) {
                super.onSuccess(data)
                // Super runs before the detach check, so whatever the base callback does on
                // success still happens after the screen has gone; only the view calls are
                // skipped.
                if (isDetached()) return
                view?.hideLoading()
                view?.showOrderDetail(data)
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached()) return
                view?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                // Logging sits above the detach check, so the failing code is recorded even when
                // the view is no longer attached.
                Logger.debug("OrderDetailPresenter", "请求失败code---$code")
                if (isDetached()) return
                view?.hideLoading()
                // isNullOrEmpty lets a whitespace-only message through, so a message of " " still
                // produces a toast, while null or "" produces none.
                if (!message.isNullOrEmpty()) ToastUtils.showShort(message)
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

    /**
     * Submits the return application; all seven values, including the selected and unselected
     * price code strings, go to staffAffirmGainCar exactly as received, with no joining or checks
     * here.
     */
    fun submitReturnApply(carId: String?, orderNo: String?, type: String, storeId: String?, orderSnapshotId: String?, selectedPriceCodes: String?, unselectedPriceCodes: String?) {
        val call = ServiceCache.getService(CtripApi::class.java).staffAffirmGainCar(carId, orderNo, type, storeId, orderSnapshotId, selectedPriceCodes, unselectedPriceCodes)
        callWhenReady(call)

        call.enqueue(object : HttpCallback<String>(true, true) {
            override fun onSuccess(data: String?) {
                super.onSuccess(data)
                if (isDetached()) return
                view?.hideLoading()
                // Success reloads the order, while every failure path only clears the loading.
                view?.reloadOrderDetail()

            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached()) return
                view?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                Logger.debug("OrderDetailPresenter", "请求失败code---$code")
                if (isDetached()) return
                view?.hideLoading()
                if (!message.isNullOrEmpty()) ToastUtils.showShort(message)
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

    /**
     * Confirms the return for orderId and is the one method here that opens the loading dialog
     * itself before building the call, so callers should not open another.
     */
    fun confirmReturn(orderId: String?) {
        view?.showLoadingDialog(true)
        val call = ServiceCache.getService(CtripApi::class.java).affirmBackCar(orderId)
        callWhenReady(call)

        call.enqueue(object : HttpCallback<String>(true, true) {
            override fun onSuccess(data: String?) {
                super.onSuccess(data)
                if (isDetached()) return
                // Success only clears the dialog; no view method is told the return went through,
                // so any follow-up refresh has to come from elsewhere.
                view?.hideLoading()

            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached()) return
                view?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                Logger.debug("OrderDetailPresenter", "请求失败code---$code")
                if (isDetached()) return
                view?.hideLoading()
                if (!message.isNullOrEmpty()) ToastUtils.showShort(message)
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

    /**
     * Marks the pickup or return as complete for a car and order, with type chosen by the caller
     * and sent unchanged.
     */
    fun confirmCompleted(carId: String?, orderNo: String?, type: String) {

        val call = ServiceCache.getService(CtripApi::class.java).confirmGainCarCompleted(carId, orderNo, type)
        callWhenReady(call)

        call.enqueue(object : HttpCallback<String>(true, true) {
            override fun onSuccess(data: String?) {
                super.onSuccess(data)
                if (isDetached()) return
                view?.hideLoading()
                // The message shown on success is keyed by the type argument captured from the
                // request, not by anything in the response, which is ignored here.
                view?.showMessage(type)

            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached()) return
                view?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                Logger.debug("OrderDetailPresenter", "请求失败code---$code")
                if (isDetached()) return
                view?.hideLoading()
                if (!message.isNullOrEmpty()) ToastUtils.showShort(message)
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

    /**
     * Cancels the reception for orderId; the response is typed Boolean, but success handling does
     * not look at its value.
     */
    fun cancelReturn(orderId: String?) {
        val call = ServiceCache.getService(CtripApi::class.java).cancelReception(orderId)
        callWhenReady(call)

        call.enqueue(object : HttpCallback<Boolean>(true, true) {
            override fun onSuccess(data: Boolean?) {
                super.onSuccess(data)
                if (isDetached()) return
                view?.hideLoading()
                // The page is closed before the toast is shown, so the toast must not depend on
                // the closing view.
                view?.closePage()

                // A non-empty server message takes priority; when message is null or "", the
                // cancel_success string resource is shown instead.
                if (!message.isNullOrEmpty()) ToastUtils.showShort(message)
                else ToastUtils.showShort(R.string.cancel_success)
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached()) return
                view?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                Logger.debug("OrderDetailPresenter", "请求失败code---$code")
                if (isDetached()) return
                view?.hideLoading()
                if (!message.isNullOrEmpty()) ToastUtils.showShort(message)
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

    /**
     * Loads the list of convenient points; the request takes no arguments and comes from the
     * convenientPoints property of the service.
     */
    fun loadConvenientPoints() {
        val call = ServiceCache.getService(CtripApi::class.java).convenientPoints

        callWhenReady(call)


        call.enqueue(object : HttpCallback<ArrayList<ConvenientPoint>>(true, true) {
            override fun onSuccess(data: ArrayList<ConvenientPoint>?) {
                super.onSuccess(data)
                if (isDetached()) return
                view?.hideLoading()
                // The list goes to the view as received and may be null; no sorting or filtering
                // happens here.
                view?.showConvenientPoints(data)
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached()) return
                view?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                Logger.debug("OrderDetailPresenter", "请求失败code---$code")
                if (isDetached()) return
                view?.hideLoading()
                if (!message.isNullOrEmpty()) ToastUtils.showShort(message)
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

    /**
     * Uses StaffApi rather than CtripApi. contractType and returnUrl are sent to the server
     * unchanged.
     */
    fun loadSignContractUrl(orderId: String?, contractType: Int, returnUrl: String?) {
        // The call is built from StaffApi, so it goes to that service's endpoint rather than the
        // CtripApi one used by the order methods above.
        val call = ServiceCache.getService(StaffApi::class.java).getSignContractUrl(orderId, contractType, returnUrl)
        callWhenReady(call)

        call.enqueue(object : HttpCallback<SignContractURL>(true, true) {
            override fun onSuccess(data: SignContractURL?) {
                super.onSuccess(data)
                if (isDetached()) return
                view?.hideLoading()
                // The view gets the whole SignContractURL object, possibly null, and reads the URL
                // out of it itself.
                view?.showContractUrl(data)
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached()) return
                view?.hideLoading()
            }

            // Unlike the CtripApi methods, contract-signing code failures are not logged; only the
            // toast marks them.
            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                if (isDetached()) return
                view?.hideLoading()
                if (!message.isNullOrEmpty()) ToastUtils.showShort(message)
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

    /**
     * Requests the signing status for an order and contract type and sends it to showSignStatus;
     * the request is the same as in refreshContractSignStatus and checkContractSignStatus, and
     * only the receiving view method differs.
     */
    fun loadContractSignStatus(orderId: String?, contractType: Int) {
        val call = ServiceCache.getService(StaffApi::class.java).getContractSignStatus(orderId, contractType)
        callWhenReady(call)

        call.enqueue(object : HttpCallback<ContractSignStatus>(true, true) {
            override fun onSuccess(data: ContractSignStatus?) {
                super.onSuccess(data)
                if (isDetached()) return
                view?.hideLoading()

                view?.showSignStatus(data)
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
                if (!message.isNullOrEmpty()) ToastUtils.showShort(message)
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

    /**
     * Same getContractSignStatus request with the same arguments, but the result goes to
     * showSignStatusDetail, so the caller picks the view reaction by picking this method.
     */
    fun refreshContractSignStatus(orderId: String?, contractType: Int) {
        val call = ServiceCache.getService(StaffApi::class.java).getContractSignStatus(orderId, contractType)
        callWhenReady(call)

        call.enqueue(object : HttpCallback<ContractSignStatus>(true, true) {
            override fun onSuccess(data: ContractSignStatus?) {
                super.onSuccess(data)
                if (isDetached()) return
                view?.hideLoading()

                view?.showSignStatusDetail(data)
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
                if (!message.isNullOrEmpty()) ToastUtils.showShort(message)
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

    /**
     * Third variant of the status request; its result is routed to showSignFailure, and no check
     * of the status contents happens in the presenter.
     */
    fun checkContractSignStatus(orderId: String?, contractType: Int) {
        val call = ServiceCache.getService(StaffApi::class.java).getContractSignStatus(orderId, contractType)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<ContractSignStatus>(true, true) {
            override fun onSuccess(data: ContractSignStatus?) {
                super.onSuccess(data)
                if (isDetached()) return
                view?.hideLoading()
                // The status object is passed along unchanged, even when null, and showSignFailure
                // decides from it what to show.
                view?.showSignFailure(data)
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
                if (!message.isNullOrEmpty()) ToastUtils.showShort(message)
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
