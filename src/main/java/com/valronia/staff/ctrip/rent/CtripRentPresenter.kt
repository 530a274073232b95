/*
 * Drives a rental contract screen: each public method gets a service from ServiceCache (CtripApi
 * or StaffApi), builds one call, passes it to callWhenReady and then enqueues it with an
 * HttpCallback. Every callback runs its superclass handler first and returns if the presenter
 * isDetached. Otherwise it hides loading on the view before doing anything else. Only onSuccess
 * hands data to the view; the other outcomes just clear loading, and code failures also toast the
 * callback's message when it is non-empty. The methods keep no state of their own besides the
 * attached view, so they can be called in any order and several requests may be pending at once.
 */
package com.valronia.staff.ctrip.rent

import com.valronia.base.mvp.BasePresenter
import com.valronia.common.bean.ContractSignStatus
import com.valronia.common.bean.SignContractURL
import com.valronia.core.log.Logger
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.response.BaseResponse
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.R
import com.valronia.staff.StaffApi
import com.valronia.staff.bean.ConvenientPoint
import com.valronia.staff.bean.OrderDetail
import com.valronia.staff.bean.PosTransactionNum
import com.valronia.staff.ctrip.CtripApi

/**
 * Bound to a RentContractView through BasePresenter. Every view access uses a safe call, so a null
 * view turns each view step into a no-op instead of a crash.
 */
class CtripRentPresenter : BasePresenter<RentContractView>() {

    companion object {
        /**
         * Used only for the debug lines written on code failures. The four StaffApi contract-sign
         * methods near the end write no such log.
         */
        private const val TAG = "OrderDetailPresenter"
    }

    /**
     * Fetches the order detail for orderNo and passes it to showOrderDetail exactly as received,
     * so a null orderDetail reaches the view as null.
     */
    fun loadOrderDetail(orderNo: String?) {
        val orderDetailCall = ServiceCache.getService(CtripApi::class.java).getGainCarOrderDetail(orderNo)
        // Every method here registers its call with callWhenReady before enqueueing it; new
        // requests should keep the same order.
        callWhenReady(orderDetailCall)
        orderDetailCall.enqueue(object : HttpCallback<OrderDetail>(true, true) {
            override fun onSuccess(orderDetail: OrderDetail?) {
                // super is called before the isDetached check in every handler, so the base
                // callback's own handling still runs after the view has gone.
                super.onSuccess(orderDetail)
                // A response can arrive after the presenter is detached; each handler stops here
                // in that case, before any call into the view.
                if (isDetached)
                    return
                view?.hideLoading()
                view?.showOrderDetail(orderDetail)
            }

            // onError, onBodyEmpty and onNetworkError end the same way throughout this presenter:
            // they hide loading and stop. None of them calls any other view method.
            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached)
                    return
                view?.hideLoading()
            }

            // The debug log is written before the detach check, so it appears even when the rest
            // of the handler is skipped.
            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                Logger.debug(TAG, "请求失败code---$code")
                if (isDetached)
                    return
                view?.hideLoading()
                // The toast appears only for a non-null, non-empty message. A failing code with no
                // message just clears loading and shows nothing.
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
            }

            // An empty body does not call showOrderDetail, so the view keeps whatever it showed
            // before.
            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached)
                    return
                view?.hideLoading()
            }

            override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached)
                    return
                view?.hideLoading()
            }
        })
    }


    /**
     * Passes all seven arguments unchanged to staffAffirmGainCar. The price-code strings are sent
     * as given, with no joining or checking here.
     */
    fun submitContract(carId: String?, orderNo: String?, type: String, storeId: String?, orderSnapshotId: String?, selectedPriceCodes: String?, unselectedPriceCodes: String?) {
        val parkingOrderCall = ServiceCache.getService(CtripApi::class.java).staffAffirmGainCar(carId, orderNo, type, storeId, orderSnapshotId, selectedPriceCodes, unselectedPriceCodes)
        callWhenReady(parkingOrderCall)
        parkingOrderCall.enqueue(object : HttpCallback<String?>(true, true) {
            // The returned string is never read; only the fact of success matters here.
            override fun onSuccess(parkingOrder: String?) {
                super.onSuccess(parkingOrder)
                if (isDetached)
                    return
                view?.hideLoading()
                // Success reloads the order. Every other outcome below only clears the loading.
                view?.refreshOrderDetail()

            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached)
                    return
                view?.hideLoading()
            }

            // Same failure handling as in loadOrderDetail: log first, then skip everything if
            // detached, then hide loading and toast a non-empty message.
            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                Logger.debug(TAG, "请求失败code---$code")
                if (isDetached)
                    return
                view?.hideLoading()
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached)
                    return
                view?.hideLoading()

            }

            override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached)
                    return
                view?.hideLoading()

            }
        })
    }

    /**
     * This is the only method here that opens the loading dialog itself before the request. While
     * the presenter stays attached, every outcome below hides it again.
     */
    fun  confirmRent(orderNo: String?) {
        view?.showLoadingDialog(true)
        val affirmCall = ServiceCache.getService(CtripApi::class.java).affirmGainCar(orderNo)
        callWhenReady(affirmCall)
        affirmCall.enqueue(
                object : HttpCallback<String?>(true, true) {
                    // The parameter named message shadows the message that onCodeFailure reads,
                    // and it is never shown. Success only clears loading, with no refresh and no
                    // toast.
                    override fun onSuccess(message: String?) {
                        super.onSuccess(message)
                        if (isDetached)
                            return
                        view?.hideLoading()
                    }

                    override fun onError(t: Throwable) {
                        super.onError(t)
                        if (isDetached)
                            return
                        view?.hideLoading()
                    }

                    override fun onCodeFailure(code: Int) {
                        super.onCodeFailure(code)
                        Logger.debug(TAG, "请求失败code---$code")
                        if (isDetached)
                            return
                        view?.hideLoading()
                        if (!message.isNullOrEmpty()) {
                            ToastUtils.showShort(message)
                        }
                    }

                    override fun onBodyEmpty() {
                        super.onBodyEmpty()
                        if (isDetached)
                            return
                        view?.hideLoading()
                    }

                    override fun onNetworkError() {
                        super.onNetworkError()
                        if (isDetached)
                            return
                        view?.hideLoading()
                    }
                }
        )
    }

    /**
     * Confirms the gain-car step for the given car, order and type. Only the type string reaches the
     * view, not the response body.
     */
    fun confirmCompleted( carId: String?,  orderNo: String?,  type: String) {
        // Each call captures its own type, so two overlapping calls with different types each pass
        // their own value to showMessage.
        val parkingOrderCall = ServiceCache.getService(CtripApi::class.java).confirmGainCarCompleted(carId, orderNo, type)
        callWhenReady(parkingOrderCall)
        parkingOrderCall.enqueue(object : HttpCallback<String>(true, true) {
            override fun onSuccess(contrct: String?) {
                super.onSuccess(contrct)
                if (isDetached)
                    return
                view?.hideLoading()
                // The message shown is the type argument from the request, not anything from the
                // server's reply.
                view?.showMessage(type)

            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached)
                    return
                view?.hideLoading()

            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                Logger.debug(TAG, "请求失败code---$code")
                if (isDetached)
                    return
                view?.hideLoading()
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached)
                    return
                view?.hideLoading()

            }

            override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached)
                    return
                view?.hideLoading()

            }
        })
    }


    fun cancelContract(orderNo: String?) {
        // The response is typed as a nullable Boolean, but no path below reads its value.
        val staffCancelCall = ServiceCache.getService(CtripApi::class.java).cancelReception(orderNo)
        callWhenReady(staffCancelCall)
        staffCancelCall.enqueue(object : HttpCallback<Boolean?>(true, true) {
            override fun onSuccess(success: Boolean?) {
                super.onSuccess(success)
                if (isDetached)
                    return
                view?.hideLoading()
                // The page closes on any success, whatever Boolean the body holds,
                // including null or false.
                view?.closePage()
                // The toast prefers the callback's message and falls back to cancel_success. For
                // example, a message of "" or null shows cancel_success, while "done" shows
                // "done".
                if (!message.isNullOrEmpty()) {
                    // The toast goes through ToastUtils rather than the view, so it is still
                    // issued after closePage.
                    ToastUtils.showShort(message)
                } else {
                    ToastUtils.showShort(R.string.cancel_success)
                }
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached)
                    return
                view?.hideLoading()
            }

            // A failed cancel leaves the page open; the user sees a toast only when the message is
            // non-empty.
            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                Logger.debug(TAG, "请求失败code---$code")
                if (isDetached)
                    return
                view?.hideLoading()
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached)
                    return
                view?.hideLoading()
            }

            override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached)
                    return
                view?.hideLoading()
            }
        })

    }




    /**
     * Asks for the deposit grant POS transaction for this order and deposit bill. The result goes to
     * the same view method as refreshPosOrderNo, which uses the real-pay endpoint instead.
     */
    fun loadPosOrderNo(orderNo: String?, depositBillNo: String?) {
        // The depositBillNo and orderNo are passed unchanged; there is no null check before the
        // request.
        val posPre = ServiceCache.getService(CtripApi::class.java).getDepositGrantByPos(orderNo, depositBillNo)
        callWhenReady(posPre)
        posPre.enqueue(object : HttpCallback<PosTransactionNum?>(true, true) {
            override fun onSuccess(posTransactionNum: PosTransactionNum?) {
                super.onSuccess(posTransactionNum)
                if (isDetached)
                    return
                view?.hideLoading()
                // Only posOrderNo is taken from the result. A null body object or a null field
                // both end as showRentError(null).
                view?.showRentError(posTransactionNum?.posOrderNo)
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached)
                    return
                view?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                Logger.debug(TAG,"请求失败code---$code")
                if (isDetached)
                    return
                view?.hideLoading()
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached)
                    return
                view?.hideLoading()
            }

            override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached)
                    return
                view?.hideLoading()
            }
        })
    }


    /**
     * Same flow as loadPosOrderNo, but it asks getDepositRealPayByPos. Since both end in
     * showRentError, the view cannot tell which endpoint supplied the number.
     */
    fun refreshPosOrderNo(orderNo: String?, depositBillNo: String?) {
        val posNoCall = ServiceCache.getService(CtripApi::class.java).getDepositRealPayByPos(orderNo, depositBillNo)
        callWhenReady(posNoCall)
        posNoCall.enqueue(
                object : HttpCallback<PosTransactionNum?>(true, true) {
                    override fun onSuccess(numObj: PosTransactionNum?) {
                        super.onSuccess(numObj)
                        if (isDetached)
                            return
                        view?.hideLoading()
                        // A null numObj gives a null posOrderNo here, which is passed on as is.
                        view?.showRentError(numObj?.posOrderNo)
                    }

                    override fun onError(t: Throwable) {
                        super.onError(t)
                        if (isDetached)
                            return
                        view?.hideLoading()

                    }

                    override fun onCodeFailure(code: Int) {
                        super.onCodeFailure(code)
                        Logger.debug(TAG, "请求失败code---$code")
                        if (isDetached)
                            return
                        view?.hideLoading()
                        if (!message.isNullOrEmpty()) {
                            ToastUtils.showShort(message)
                        }
                    }

                    override fun onBodyEmpty() {
                        super.onBodyEmpty()
                        if (isDetached)
                            return
                        view?.hideLoading()
                    }

                    override fun onNetworkError() {
                        super.onNetworkError()
                        if (isDetached)
                            return
                        view?.hideLoading()
                    }
                }
        )
    }


    /**
     * Takes no arguments and passes the returned list, possibly null, to showConvenientPoints
     * without filtering or copying it.
     */
    fun getConvenientPoints() {
        // This method fetches the CtripApi service, even though the local variable is named
        // staffApi.
        val staffApi = ServiceCache.getService(CtripApi::class.java)
        val getConvenientPoints = staffApi.getConvenientPoints()
        callWhenReady(getConvenientPoints)
        getConvenientPoints.enqueue(object : HttpCallback<ArrayList<ConvenientPoint>?>(true, true) {
            override fun onSuccess(home: ArrayList<ConvenientPoint>?) {
                super.onSuccess(home)
                if (isDetached)
                    return
                view?.hideLoading()
                // The list goes straight to the view; any sorting or empty-state handling is left
                // to showConvenientPoints.
                view?.showConvenientPoints(home)
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached)
                    return
                view?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                Logger.debug(TAG, "请求失败code---$code")
                if (isDetached)
                    return
                view?.hideLoading()
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached)
                    return
                view?.hideLoading()
            }

            override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached)
                    return
                view?.hideLoading()
            }
        }
        )
    }

    /**
     * Requests the contract signing URL through StaffApi, not CtripApi. orderNo, type and
     * returnUrl are passed unchanged.
     */
    fun loadSignContractUrl(orderNo: String?, type: Int, returnUrl: String?) {
        // The three-argument request returns a SignContractURL, which is handed to showContractUrl
        // unchanged, null included.
        val signContractUrlCall = ServiceCache.getService(StaffApi::class.java).getSignContractUrl(orderNo, type, returnUrl)
        callWhenReady(signContractUrlCall)
        signContractUrlCall.enqueue(object : HttpCallback<SignContractURL>(true, true) {
            override fun onSuccess(signContractUrl: SignContractURL?) {
                super.onSuccess(signContractUrl)
                if (isDetached)
                    return
                view?.hideLoading()
                view?.showContractUrl(signContractUrl)
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached)
                    return
                view?.hideLoading()
            }

            // Unlike the CtripApi methods, code failures here write no debug log. They only hide
            // loading and toast a non-empty message.
            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                if (isDetached)
                    return
                view?.hideLoading()
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached)
                    return
                view?.hideLoading()
            }

            override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached)
                    return
                view?.hideLoading()
            }
        })
    }



    /**
     * loadContractSignStatus, refreshContractSignStatus and checkContractSignStatus send the same
     * getContractSignStatus request with the same arguments. They differ only in the view method
     * that gets the result: showSignStatus here, showSignStatusDetail and showSignFailure in the
     * other two.
     */
    fun  loadContractSignStatus(orderNo: String?, type: Int) {
        val signContractUrlCall = ServiceCache.getService(StaffApi::class.java).getContractSignStatus(orderNo, type)
        callWhenReady(signContractUrlCall)
        signContractUrlCall.enqueue(object : HttpCallback<ContractSignStatus?>(true, true) {
            override fun onSuccess(signContractURLObj: ContractSignStatus?) {
                super.onSuccess(signContractURLObj)
                if (isDetached)
                    return
                view?.hideLoading()
                // The status is forwarded without inspection, so any decision based on its
                // contents is made in showSignStatus.
                view?.showSignStatus(signContractURLObj)
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached)
                    return
                view?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                if (isDetached)
                    return
                view?.hideLoading()
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached)
                    return
                view?.hideLoading()
            }

            override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached)
                    return
                view?.hideLoading()
            }
        }
        )
    }





    /**
     * Identical request to loadContractSignStatus; only the receiving view method differs.
     */
    fun refreshContractSignStatus(orderNo: String?, type: Int) {
        val statusCall = ServiceCache.getService(StaffApi::class.java).getContractSignStatus(orderNo, type)
        callWhenReady(statusCall)
        statusCall.enqueue(object : HttpCallback<ContractSignStatus?>(true, true) {
            override fun onSuccess(statusObj: ContractSignStatus?) {
                super.onSuccess(statusObj)
                if (isDetached)
                    return
                view?.hideLoading()
                // A null statusObj is passed to showSignStatusDetail as null.
                view?.showSignStatusDetail(statusObj)
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached)
                    return
                view?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                if (isDetached)
                    return
                view?.hideLoading()
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached)
                    return
                view?.hideLoading()
            }

            override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached)
                    return
                view?.hideLoading()
            }
        }
        )
    }

    /**
     * Every successful status goes to showSignFailure, whatever it reports, because the presenter
     * never inspects it; the view decides what it means.
     */
    fun  checkContractSignStatus(orderNo: String?, type: Int) {
        val signContractUrlCall = ServiceCache.getService(StaffApi::class.java).getContractSignStatus(orderNo, type)
        callWhenReady(signContractUrlCall)
        signContractUrlCall.enqueue(object : HttpCallback<ContractSignStatus?>(true, true) {
            override fun onSuccess(signContractURL: ContractSignStatus?) {
                super.onSuccess(signContractURL)
                if (isDetached)
                    return
                view?.hideLoading()
                view?.showSignFailure(signContractURL)
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached)
                    return
                view?.hideLoading()
            }

            // Like the other StaffApi methods, code failures here write no debug log before the
            // detach check.
            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                if (isDetached)
                    return
                view?.hideLoading()
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached)
                    return
                view?.hideLoading()
            }

            // A network failure only clears loading; showSignFailure is not called, so the view
            // gets no status on this path.
            override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached)
                    return
                view?.hideLoading()
            }
        })
    }

}
