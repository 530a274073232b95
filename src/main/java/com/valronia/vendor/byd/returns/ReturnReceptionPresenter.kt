/*
 * Drives a return-car reception screen by sending server requests and passing each result to a
 * ContractSignView. Every public method follows one pattern: it builds a new call from
 * ServiceCache, hands it to callWhenReady, then enqueues it with an HttpCallback. Each callback
 * override calls super first, returns if the presenter is detached, and otherwise hides loading
 * and forwards the result. Five methods send the same contract-sign-status request and differ only
 * in which view method gets the result, so the view decides the next step. Apart from the view
 * managed by BasePresenter, the presenter keeps no state, and calls are independent of one
 * another.
 */
package com.valronia.vendor.byd.returns

import com.valronia.base.mvp.BasePresenter
import com.valronia.common.bean.ContractSignStatus
import com.valronia.common.bean.SignContractURL
import com.valronia.core.log.Logger
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.response.BaseResponse
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.res.R
import com.valronia.staff.vendor.VendorApi
import com.valronia.vendor.byd.BydApi
import com.valronia.vendor.byd.bean.BeanReturnCarDetail

/**
 * Every result goes to a ContractSignView method, and the presenter holds no fields of its own
 * beyond TAG, so repeated or overlapping calls never share data here.
 */
class ReturnReceptionPresenter : BasePresenter<ContractSignView>(){
    companion object{
        /**
         * Used only by the BydApi-based methods (loadDetail, completeInspection, completeReturn,
         * selectDeposit), which log the failure code. The VendorApi-based methods log nothing on
         * code failure.
         */
        private const val TAG = "ReturnReceptionPresenter"
    }

    /**
     * Fetches the return-car detail for id and hands it to showReturnCarDetail. On every failure
     * path the view only has loading hidden, so it keeps whatever detail it showed before.
     */
    fun loadDetail(id: String) {
        // A new call object is built on each invocation, so two quick calls to loadDetail send two
        // separate requests.
        val call = ServiceCache.getService(BydApi::class.java).getReturnCarDetail(id)
        // The call goes to callWhenReady before enqueue starts it, so whatever the base presenter
        // does with it synchronously happens before any callback can run.
        callWhenReady(call)
        call.enqueue(object : HttpCallback<BeanReturnCarDetail>(true,true) {
            override fun onSuccess(data: BeanReturnCarDetail?) {
                // super runs before the detach check, so the base callback's own handling happens
                // even after the screen has gone away.
                super.onSuccess(data)
                // Once detached, nothing touches the view; the view?. calls below also skip
                // quietly if the view is null.
                if (isDetached) return
                view?.hideLoading()
                // data is nullable and is forwarded unchanged, so showReturnCarDetail must cope
                // with a null detail.
                view?.showReturnCarDetail(data)
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached) return
                view?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                // Logging comes before the detach check, so the failure code is recorded even when
                // the view is already gone.
                Logger.debug(TAG,"请求失败code---$code")
                if (isDetached) return
                view?.hideLoading()
                // The toast uses the callback's message and is skipped when that message is null
                // or empty, so a bare code failure only hides loading.
                if (!message.isNullOrEmpty()) ToastUtils.showShort(message)
            }

            override fun onBodyEmpty() {
                // No data reaches the view on an empty body, so showReturnCarDetail is not called
                // and the old detail stays on screen.
                super.onBodyEmpty()
                if (isDetached) return
                view?.hideLoading()
            }

            override fun onNetworkError() {
                // Network errors get no toast from this presenter; any user-facing notice comes
                // from super, if it gives one.
                super.onNetworkError()
                if (isDetached) return
                view?.hideLoading()
            }
        })
    }

    /**
     * Confirms the car return for id. The Boolean reply is not checked, so any success callback,
     * including false or null, triggers reloadDetail.
     */
    fun completeInspection(id: String) {
        val call = ServiceCache.getService(BydApi::class.java).confirmBackCar(id)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<Boolean>(true,true) {
            override fun onSuccess(data: Boolean?) {
                super.onSuccess(data)
                if (isDetached) return
                view?.hideLoading()
                // hideLoading runs first, so the loading state it clears is not the one
                // reloadDetail raises again.
                view?.reloadDetail()
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached) return
                view?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                // Same failure handling as loadDetail: log the code, then hide loading and toast a
                // non-empty message only while attached.
                Logger.debug(TAG,"请求失败code---$code")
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
     * Submits settlement for id. As in completeInspection, the returned Boolean is ignored.
     */
    fun completeReturn(id: String) {
        val call = ServiceCache.getService(BydApi::class.java).commitSettlement(id)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<Boolean>(true,true) {
            override fun onSuccess(data: Boolean?) {
                super.onSuccess(data)
                if (isDetached) return
                view?.hideLoading()
                // The success toast uses a string resource and is shown whatever Boolean the
                // server returned.
                ToastUtils.showShort(R.string.vendor_settle_success)
                // closePage comes last, so hideLoading and the toast run while the presenter is
                // still attached.
                view?.closePage()
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached) return
                view?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                Logger.debug(TAG,"请求失败code---$code")
                if (isDetached) return
                view?.hideLoading()
                // A failed settlement leaves the page open; only a non-empty message is shown.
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
     * Sends a deposit-bill edit for id with type. id may be null and is passed through unchecked;
     * the meaning of type values is left to the server.
     */
    fun selectDeposit(id: String?, type: Int) {
        val call = ServiceCache.getService(BydApi::class.java).editDepositBill(id, type)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<Boolean>(true,true) {
            override fun onSuccess(data: Boolean?) {
                super.onSuccess(data)
                if (isDetached) return
                view?.hideLoading()
                // The server's Boolean goes to the view as received. Only true applies the
                // requested selection, while any failure path leaves it as it was.
                view?.onDepositSelectResult(data)
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached) return
                view?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                // Like the other BydApi requests, code failures are logged before the detach
                // check.
                Logger.debug(TAG,"请求失败code---$code")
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
     * Requests a contract-signing URL for id and type, passing returnUrl to the server along with
     * them, and hands the SignContractURL (possibly null) to showSignContractUrl.
     */
    fun signContractWithUrl(id: String, type: Int, returnUrl: String) {
        val call = ServiceCache.getService(VendorApi::class.java).getSignContractUrl(id, type, returnUrl)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<SignContractURL>(true, true) {
            override fun onSuccess(data: SignContractURL?) {
                super.onSuccess(data)
                if (isDetached) return
                view?.hideLoading()
                view?.showSignContractUrl(data)
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached) return
                view?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                // Unlike the BydApi-based methods, there is no Logger call here, so a failed code
                // leaves only the optional toast.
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
     * Base form of the five status requests: fetches ContractSignStatus for id and type and shows
     * it through showSignStatus. The presenter never reads the status itself.
     */
    fun signContract(id: String, type: Int) {
        val call = ServiceCache.getService(VendorApi::class.java).getContractSignStatus(id, type)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<ContractSignStatus>(true, true) {
            override fun onSuccess(data: ContractSignStatus?) {
                super.onSuccess(data)
                if (isDetached) return
                view?.hideLoading()
                view?.showSignStatus(data)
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
     * Same request as signContract, routed to updateSignStatus.
     */
    fun refreshSignStatus(id: String, type: Int) {
        // Status is fetched fresh every time rather than reused from an earlier call, so the view
        // gets the server's state at the moment of this request.
        val call = ServiceCache.getService(VendorApi::class.java).getContractSignStatus(id, type)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<ContractSignStatus>(true, true) {
            override fun onSuccess(data: ContractSignStatus?) {
                super.onSuccess(data)
                if (isDetached) return
                view?.hideLoading()
                // Only the target differs from signContract; how updateSignStatus differs from
                // showSignStatus is up to the view.
                view?.updateSignStatus(data)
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
     * Same request as signContract, routed to clientPayIfSigned.
     */
    fun checkSignBeforeClientPay(id: String, type: Int) {
        // The presenter does not decide whether the contract is signed; it forwards the status,
        // possibly null, and clientPayIfSigned makes that check.
        val call = ServiceCache.getService(VendorApi::class.java).getContractSignStatus(id, type)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<ContractSignStatus>(true, true) {
            override fun onSuccess(data: ContractSignStatus?) {
                super.onSuccess(data)
                if (isDetached) return
                view?.hideLoading()
                // On any failure path this is never called, so the view's client-pay step does not
                // happen and only loading is hidden.
                view?.clientPayIfSigned(data)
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
     * Same request as signContract, routed to storePayIfSigned.
     */
    fun checkSignBeforeStorePay(id: String, type: Int) {
        // Same status request, with the result going to storePayIfSigned; every failure path only
        // hides loading, so the store-pay step is skipped.
        val call = ServiceCache.getService(VendorApi::class.java).getContractSignStatus(id, type)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<ContractSignStatus>(true, true) {
            override fun onSuccess(data: ContractSignStatus?) {
                super.onSuccess(data)
                if (isDetached) return
                view?.hideLoading()
                view?.storePayIfSigned(data)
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
     * Same request as signContract, routed to depositPayIfSigned.
     */
    fun checkSignBeforeDepositPay(id: String, type: Int) {
        // Same status request, with the result going to depositPayIfSigned; if two checks are in
        // flight, their results arrive independently and in whatever order the server responds.
        val call = ServiceCache.getService(VendorApi::class.java).getContractSignStatus(id, type)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<ContractSignStatus>(true, true) {
            override fun onSuccess(data: ContractSignStatus?) {
                super.onSuccess(data)
                if (isDetached) return
                view?.hideLoading()
                view?.depositPayIfSigned(data)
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
     * Same request as signContract, routed to completeReturnIfSigned.
     */
    fun checkSignBeforeCompleteReturn(id: String, type: Int) {
        // Same status request, with the result going to completeReturnIfSigned; this presenter
        // does not link it to completeReturn, so any settlement that follows has to be started by
        // the view.
        val call = ServiceCache.getService(VendorApi::class.java).getContractSignStatus(id, type)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<ContractSignStatus>(true, true) {
            override fun onSuccess(data: ContractSignStatus?) {
                super.onSuccess(data)
                if (isDetached) return
                view?.hideLoading()
                view?.completeReturnIfSigned(data)
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached) return
                view?.hideLoading()
            }

            // Failures here never reach completeReturnIfSigned, so the view gets no status and its
            // follow-up step is skipped.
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
}
