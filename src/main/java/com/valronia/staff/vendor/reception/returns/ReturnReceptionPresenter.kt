/*
 * Drives the return-reception screen by sending vendor requests and passing each result to the
 * attached view. Every public method follows the same steps: it gets VendorApi from ServiceCache,
 * builds a call, hands it to callWhenReady and then enqueues it with an anonymous HttpCallback.
 * Each callback runs the base handler first, then stops if the presenter is detached, and
 * otherwise hides loading before doing its own work. Three methods send the same sign-status
 * request and differ only in which view method receives the result.
 */
package com.valronia.staff.vendor.reception.returns

import com.valronia.base.mvp.BasePresenter
import com.valronia.common.bean.ContractSignStatus
import com.valronia.common.bean.SignContractURL
import com.valronia.core.log.Logger
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.vendor.R
import com.valronia.staff.vendor.VendorApi
import com.valronia.staff.vendor.bean.VendorReceptionDetail

/**
 * 归车接待 Presenter
 *
 * 职责:
 * - 归车工单详情加载
 * - 归车工单确认
 * - 与供应商结算
 * - 签署合同链接获取
 * - 合同签署状态查询
 *
 * @see VendorApi
 */
class ReturnReceptionPresenter : BasePresenter<ReturnReceptionView>() {

    companion object

    /**
     * Loads the order detail for orderNo and passes the body to onReceptionDetail.
     */
    fun loadReceptionDetail(orderNo: String) {
        // The second argument is always the literal 2, whatever order is passed in.
        val call = ServiceCache.getService(VendorApi::class.java)
            .getGainBackOrderDetail(orderNo, 2)
        // The call reaches callWhenReady before enqueue, so whatever that method does with the
        // call happens before the request is sent.
        callWhenReady(call)
        call.enqueue(object : HttpCallback<VendorReceptionDetail>(true, true) {
                override fun onSuccess(result: VendorReceptionDetail?) {
                    // The base handler runs before the detach check, so its handling takes place
                    // even when no view is attached.
                    super.onSuccess(result)
                    // Returning here keeps a late response from reaching a view that has already
                    // been detached.
                    if (isDetached) return
                    view?.hideLoading()
                    // The result is nullable and goes to the view as is, so onReceptionDetail has
                    // to handle a null detail.
                    view?.onReceptionDetail(result)
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    if (isDetached) return
                    view?.hideLoading()
                }

                override fun onCodeFailure(code: Int) {
                    super.onCodeFailure(code)
                    // The log call comes before the detach check, so the failure code is logged
                    // even after the view has gone.
                    Logger.debug("ReturnReceptionPresenter", "请求失败code---$code")
                    if (isDetached) return
                    view?.hideLoading()
                    // The server message is only shown when it is neither null nor empty. A
                    // failure with no message just hides loading and shows nothing else.
                    if (!message.isNullOrEmpty()) {
                        ToastUtils.showShort(message)
                    }
                }

                override fun onBodyEmpty() {
                    super.onBodyEmpty()
                    if (isDetached) return
                    // An empty body only clears loading, so onReceptionDetail is never called in
                    // this case.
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
     * Confirms the returned car for orderNo and then asks the view to refresh its data.
     */
    fun confirmReception(orderNo: String) {
        val call = ServiceCache.getService(VendorApi::class.java)
            .confirmBackCar(orderNo)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<Boolean>(true, true) {
                override fun onSuccess(result: Boolean?) {
                    super.onSuccess(result)
                    if (isDetached) return
                    view?.hideLoading()
                    // The Boolean result is never read, so the view refreshes on any successful
                    // response, including a false or null body.
                    view?.onDataRefresh()
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    if (isDetached) return
                    // On an exception only the loading state is cleared here, and any user
                    // feedback is left to the base handler.
                    view?.hideLoading()
                }

                override fun onCodeFailure(code: Int) {
                    super.onCodeFailure(code)
                    Logger.debug("ReturnReceptionPresenter", "请求失败code---$code")
                    if (isDetached) return
                    view?.hideLoading()
                    if (!message.isNullOrEmpty()) {
                        ToastUtils.showShort(message)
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
     * Submits settlement with the vendor. On success it hides loading, shows the success toast,
     * then calls closePage.
     */
    fun settleVendor(orderNo: String) {
        // Sends the settlement for orderNo. The rest of the screen flow depends on this call
        // succeeding.
        val call = ServiceCache.getService(VendorApi::class.java)
            .commitSettlement(orderNo)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<Boolean>(true, true) {
                override fun onSuccess(result: Boolean?) {
                    // As in confirmReception, the Boolean body is not checked, so any successful
                    // response shows the toast and closes the page.
                    super.onSuccess(result)
                    if (isDetached) return
                    view?.hideLoading()
                    ToastUtils.showShort(R.string.vendor_settle_success)
                    view?.closePage()
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    if (isDetached) return
                    view?.hideLoading()
                }

                override fun onCodeFailure(code: Int) {
                    super.onCodeFailure(code)
                    // Like the other failure handlers in this file, the message is only shown
                    // after the detach check, so a detached screen gets no toast.
                    Logger.debug("ReturnReceptionPresenter", "请求失败code---$code")
                    if (isDetached) return
                    view?.hideLoading()
                    if (!message.isNullOrEmpty()) {
                        ToastUtils.showShort(message)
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
     * Requests the signing link for the given sign type. The return URL is sent as given, and the
     * result goes to onSignContractUrl.
     */
    fun getSignContractUrl(orderNo: String, signType: Int, returnUrl: String) {
        val call = ServiceCache.getService(VendorApi::class.java)
            .getSignContractUrl(orderNo, signType, returnUrl)
        callWhenReady(call)
        // The SignContractURL result goes to onSignContractUrl unchanged, and may be null.
        call.enqueue(object : HttpCallback<SignContractURL>(true, true) {
                override fun onSuccess(result: SignContractURL?) {
                    super.onSuccess(result)
                    if (isDetached) return
                    view?.hideLoading()
                    view?.onSignContractUrl(result)
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    if (isDetached) return
                    view?.hideLoading()
                }

                // Unlike the three requests above, this failure handler and the ones below do not
                // log the code. They only clear loading and show any message.
                override fun onCodeFailure(code: Int) {
                    super.onCodeFailure(code)
                    if (isDetached) return
                    view?.hideLoading()
                    if (!message.isNullOrEmpty()) {
                        ToastUtils.showShort(message)
                    }
                }

                override fun onBodyEmpty() {
                    // An empty body only clears loading, so onSignContractUrl is not called and
                    // the view gets no link.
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
     * Fetches the sign status for orderNo and signType and passes it to onContractSignStatus. The
     * same request is also sent by refreshSignStatus and updateSignStatus.
     */
    fun loadSignStatus(orderNo: String, signType: Int) {
        val call = ServiceCache.getService(VendorApi::class.java)
            .getContractSignStatus(orderNo, signType)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<ContractSignStatus>(true, true) {
                override fun onSuccess(result: ContractSignStatus?) {
                    super.onSuccess(result)
                    if (isDetached) return
                    view?.hideLoading()
                    // The presenter does not look at the status. Reading it, including a null
                    // value, is up to the view.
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
                    if (!message.isNullOrEmpty()) {
                        ToastUtils.showShort(message)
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
     * Same endpoint and arguments as loadSignStatus, but a successful result is passed to
     * onContractSigned.
     */
    fun refreshSignStatus(orderNo: String, signType: Int) {
        val call = ServiceCache.getService(VendorApi::class.java)
            .getContractSignStatus(orderNo, signType)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<ContractSignStatus>(true, true) {
                override fun onSuccess(result: ContractSignStatus?) {
                    super.onSuccess(result)
                    if (isDetached) return
                    view?.hideLoading()
                    // Only a successful response reaches onContractSigned. Every failure path
                    // clears loading without telling the view that the status is unknown.
                    view?.onContractSigned(result)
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
                    if (!message.isNullOrEmpty()) {
                        ToastUtils.showShort(message)
                    }
                }

                // An empty body is not passed on as a null status. Only loading is cleared, so
                // onContractSigned is not called.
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
     * This is the same request as loadSignStatus, but the result is delivered to
     * settleIfContractSigned.
     */
    fun updateSignStatus(orderNo: String, signType: Int) {
        val call = ServiceCache.getService(VendorApi::class.java)
            .getContractSignStatus(orderNo, signType)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<ContractSignStatus>(true, true) {
                override fun onSuccess(result: ContractSignStatus?) {
                    super.onSuccess(result)
                    if (isDetached) return
                    view?.hideLoading()
                    // The status is handed over without being checked. This presenter does not
                    // call settleVendor from here, so any settlement after this step has to be
                    // started by the view.
                    view?.settleIfContractSigned(result)
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    if (isDetached) return
                    view?.hideLoading()
                }

                // A code failure stops the sign-status check without calling
                // settleIfContractSigned. Apart from a non-empty server message, the view gets no
                // signal.
                override fun onCodeFailure(code: Int) {
                    super.onCodeFailure(code)
                    if (isDetached) return
                    view?.hideLoading()
                    if (!message.isNullOrEmpty()) {
                        ToastUtils.showShort(message)
                    }
                }

                override fun onBodyEmpty() {
                    super.onBodyEmpty()
                    if (isDetached) return
                    view?.hideLoading()
                }

                // A network failure, like the other error paths, ends without calling
                // settleIfContractSigned.
                override fun onNetworkError() {
                    super.onNetworkError()
                    if (isDetached) return
                    view?.hideLoading()
                }
            })
    }
}
