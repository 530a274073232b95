/*
 * Wraps the staff-side server calls for settling an order: loading the settlement details,
 * committing the settlement, getting POS transaction numbers, deducting a deposit, getting a
 * contract signing URL and reading the contract signing status. Each public method gets a StaffApi
 * from ServiceCache, passes the call to callWhenReady, then enqueues it with an anonymous
 * HttpCallback. Every callback override runs the super handler first, then returns early when
 * isDetached is true, and only then touches the view. The presenter holds no state of its own
 * beyond the companion TAG, so calls can overlap and each one reports to the view independently.
 */
package com.valronia.staff.settle.order

import android.text.TextUtils
import com.valronia.base.mvp.BasePresenter
import com.valronia.common.bean.ContractSignStatus
import com.valronia.common.bean.SignContractURL
import com.valronia.core.log.Logger
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.R
import com.valronia.staff.StaffApi
import com.valronia.staff.bean.PosTransactionNum
import com.valronia.staff.bean.SettleInfo
import com.valronia.staff.event.EventSettleComplete
import org.greenrobot.eventbus.EventBus

/**
 * Every view call goes through the nullable view with safe calls. A missing view therefore skips
 * the UI update instead of throwing, even after the isDetached check has passed.
 */
class OrderSettlePresenter : BasePresenter<SettleOrderView>() {
    /**
     * mOrderNo is nullable here, unlike in the other methods, and is forwarded unchanged to
     * getSettlePaymentInfo. This is the only method whose four failure callbacks all report back
     * to the view, through onSettleInfoLoadFailed, so the screen can leave its loading state in a
     * failed mode.
     */
    fun loadSettleInfo(mOrderNo: String?) {
        val call = ServiceCache.getService<StaffApi>(StaffApi::class.java).getSettlePaymentInfo(mOrderNo)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<SettleInfo>(true, true) {
            public override fun onSuccess(settleInfo: SettleInfo?) {
                super.onSuccess(settleInfo)
                // super.onSuccess runs before this check, so the base callback's handling still
                // happens for a detached presenter; only the UI work below is skipped.
                if (isDetached) {
                    return
                }

                view?.hideLoading()
                // settleInfo may be null and is passed through unchanged, so showSettleInfo has to
                // cope with a null body.
                view?.showSettleInfo(settleInfo)
            }

            public override fun onError(throwable: Throwable) {
                super.onError(throwable)
                if (isDetached) {
                    return
                }

                view?.hideLoading()
                view?.onSettleInfoLoadFailed()
            }

            public override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                // Logging comes before the detach check, so a code failure is logged even when the
                // page has already gone.
                Logger.debug(TAG, "请求失败code---" + code)
                if (isDetached) {
                    return
                }

                view?.hideLoading()
                view?.onSettleInfoLoadFailed()
                // The failure has already been reported to the view, so the toast is extra. When
                // message is null or empty, the failure stays silent apart from
                // onSettleInfoLoadFailed.
                if (TextUtils.isEmpty(message)) {
                    return
                }
                ToastUtils.showShort(message)
            }

            public override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached) {
                    return
                }

                view?.hideLoading()
                view?.onSettleInfoLoadFailed()
            }

            public override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached) {
                    return
                }

                view?.hideLoading()
                view?.onSettleInfoLoadFailed()
            }
        })
    }

    /**
     * Commits the settlement for the order. On success, the steps run in order: hide the loading
     * indicator, post EventSettleComplete, show a toast, then close the page.
     */
    fun completeSettle(mOrderNo: String) {
        val completeSettlement = ServiceCache.getService<StaffApi>(StaffApi::class.java).commitSettlement(mOrderNo)
        callWhenReady(completeSettlement)
        completeSettlement.enqueue(object : HttpCallback<Boolean>(true, true) {
            override fun onSuccess(aBoolean: Boolean?) {
                super.onSuccess(aBoolean)
                if (isDetached) {
                    return
                }

                // aBoolean is never read. Reaching onSuccess is what counts as a completed
                // settlement, whatever the body's value.
                view?.hideLoading()
                // Posted on the default EventBus before closePage, so subscribers elsewhere hear
                // of the completion as this page closes.
                EventBus.getDefault().post(EventSettleComplete.create())
                // The server's message takes priority in the toast. For example, an empty message
                // shows R.string.toast_settle_success, while a non-empty one is shown as it
                // stands.
                if (TextUtils.isEmpty(message)) {
                    ToastUtils.showShort(R.string.toast_settle_success)
                } else {
                    ToastUtils.showShort(message)
                }

                view?.closePage()
            }

            public override fun onError(throwable: Throwable) {
                super.onError(throwable)
                if (isDetached) {
                    return
                }

                // An exception only clears the loading indicator. The page stays open with no
                // message, so the user can retry the commit.
                view?.hideLoading()
            }

            public override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                Logger.debug(TAG, "请求失败code---" + code)
                if (isDetached) {
                    return
                }

                view?.hideLoading()
                // Unlike the other methods, a code failure here is handed to the view as code plus
                // message through showError, rather than shown as a toast.
                view?.showError(code, message)
            }

            public override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached) {
                    return
                }

                // An empty body takes the failure route: the page stays open and
                // EventSettleComplete is not posted.
                view?.hideLoading()
            }

            public override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached) {
                    return
                }

                view?.hideLoading()
            }
        })
    }

    /**
     * Asks the grantDepositByPos endpoint for a POS transaction number for this order and payment
     * number, and hands it to showPosOrderNo.
     */
    fun requestPosOrderNum(mOrderNo: String, mPayNo: String) {
        val call = ServiceCache.getService<StaffApi>(StaffApi::class.java).grantDepositByPos(mOrderNo, mPayNo)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<PosTransactionNum>(true, true) {
            public override fun onSuccess(posTransactionNum: PosTransactionNum?) {
                super.onSuccess(posTransactionNum)
                if (isDetached) {
                    return
                }

                view?.hideLoading()
                // posTransactionNum is nullable, so showPosOrderNo must accept null.
                view?.showPosOrderNo(posTransactionNum?.posOrderNo)
            }

            public override fun onError(throwable: Throwable) {
                super.onError(throwable)
                if (isDetached) {
                    return
                }

                view?.hideLoading()
            }

            public override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                Logger.debug(TAG, "请求失败code---" + code)
                if (isDetached) {
                    return
                }

                view?.hideLoading()
                // A code failure with no message only clears the loading indicator and gives the
                // user no feedback.
                if (TextUtils.isEmpty(message)) {
                    return
                }
                ToastUtils.showShort(message)
            }

            public override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached) {
                    return
                }

                view?.hideLoading()
            }

            public override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached) {
                    return
                }

                view?.hideLoading()
            }
        })
    }

    /**
     * Same flow as requestPosOrderNum, but uses the realPayDepositByPos endpoint. The result lands
     * in the same showPosOrderNo, so the view is not told which of the POS requests produced the
     * number.
     */
    fun requestRealPayPosOrderNum(mOrderNo: String, mPayNo: String) {
        val call = ServiceCache.getService<StaffApi>(StaffApi::class.java).realPayDepositByPos(mOrderNo, mPayNo)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<PosTransactionNum>(true, true) {
            public override fun onSuccess(posTransactionNum: PosTransactionNum?) {
                super.onSuccess(posTransactionNum)
                if (isDetached) {
                    return
                }

                view?.hideLoading()
                // A null body or a null posOrderNo both reach the view as null.
                view?.showPosOrderNo(posTransactionNum?.posOrderNo)
            }

            public override fun onError(throwable: Throwable) {
                super.onError(throwable)
                if (isDetached) {
                    return
                }

                view?.hideLoading()
            }

            public override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                Logger.debug(TAG, "请求失败code---" + code)
                if (isDetached) {
                    return
                }

                view?.hideLoading()
                if (TextUtils.isEmpty(message)) {
                    return
                }
                // The toast uses message, not code, so the same code can produce different texts
                // depending on what the server sends.
                ToastUtils.showShort(message)
            }

            public override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached) {
                    return
                }

                view?.hideLoading()
            }

            public override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached) {
                    return
                }

                view?.hideLoading()
            }
        })
    }

    // 押金抵扣押金费用
    fun deductDepositToDeposit(mOrderNo: String, mDepositBillNo: String, mDeductBillNo: String) {
        // Sends the deducted bill number to the deductDepositToDeposit endpoint.
        // deductDepositToSettle sends the same three values to the deductDepositToSettle endpoint.
        val call = ServiceCache.getService<StaffApi>(StaffApi::class.java).deductDepositToDeposit(mOrderNo, mDepositBillNo, mDeductBillNo)
        callWhenReady(call)
        // The Boolean body is forwarded to onDepositDeducted without being checked, so the view
        // sees true, false or null exactly as received.
        call.enqueue(object : HttpCallback<Boolean>(true, true) {
            override fun onSuccess(aBoolean: Boolean?) {
                super.onSuccess(aBoolean)
                if (isDetached) {
                    return
                }

                view?.hideLoading()
                // onDepositDeducted is shared with deductDepositToSettle, so the view gets the
                // same callback from either deduction path.
                view?.onDepositDeducted(aBoolean)
            }

            override fun onError(throwable: Throwable) {
                super.onError(throwable)
                if (isDetached) {
                    return
                }

                // Exceptions, empty bodies and network errors never call onDepositDeducted. The
                // view only learns that loading stopped.
                view?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                Logger.debug(TAG, "请求失败code---$code")
                if (isDetached) {
                    return
                }

                view?.hideLoading()
                if (TextUtils.isEmpty(message)) {
                    return
                }
                ToastUtils.showShort(message)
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
     * Deducts the deposit against the settlement fees, not another deposit. Apart from the endpoint,
     * it matches deductDepositToDeposit.
     */
    fun deductDepositToSettle(mOrderNo: String, mDepositBillNo: String, mDeductBillNo: String) {
        // The three identifiers are passed through to deductDepositToSettle in the same order the
        // caller gave them.
        val call = ServiceCache.getService<StaffApi>(StaffApi::class.java).deductDepositToSettle(mOrderNo, mDepositBillNo, mDeductBillNo)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<Boolean>(true, true) {
            public override fun onSuccess(aBoolean: Boolean?) {
                super.onSuccess(aBoolean)
                if (isDetached) {
                    return
                }

                view?.hideLoading()
                // A null aBoolean means the body parsed to nothing, yet it still reaches the view
                // through onSuccess rather than onBodyEmpty.
                view?.onDepositDeducted(aBoolean)
            }

            public override fun onError(throwable: Throwable) {
                super.onError(throwable)
                if (isDetached) {
                    return
                }

                view?.hideLoading()
            }

            public override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                Logger.debug(TAG, "请求失败code---" + code)
                if (isDetached) {
                    return
                }

                view?.hideLoading()
                if (TextUtils.isEmpty(message)) {
                    return
                }
                ToastUtils.showShort(message)
            }

            public override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached) {
                    return
                }

                view?.hideLoading()
            }

            public override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached) {
                    return
                }

                view?.hideLoading()
            }
        })
    }

    /**
     * Uses the realPaySettlementByPos endpoint with the order and payment numbers. The result goes
     * to showPosOrderNo, like the two deposit POS requests.
     */
    fun queryPosTransactionNum(mOrderNo: String, mPayNo: String) {
        val call = ServiceCache.getService<StaffApi>(StaffApi::class.java).realPaySettlementByPos(mOrderNo, mPayNo)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<PosTransactionNum>(true, true) {
            public override fun onSuccess(posTransactionNum: PosTransactionNum?) {
                super.onSuccess(posTransactionNum)
                if (isDetached) {
                    return
                }

                view?.hideLoading()
                // posOrderNo is read with a safe call, so a null PosTransactionNum becomes a null
                // number instead of an exception.
                view?.showPosOrderNo(posTransactionNum?.posOrderNo)
            }

            public override fun onError(throwable: Throwable) {
                super.onError(throwable)
                if (isDetached) {
                    return
                }

                view?.hideLoading()
            }

            public override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                Logger.debug(TAG, "请求失败code---" + code)
                if (isDetached) {
                    return
                }

                view?.hideLoading()
                if (TextUtils.isEmpty(message)) {
                    return
                }
                // Same toast rule as the other POS requests: nothing is shown when message is null
                // or empty.
                ToastUtils.showShort(message)
            }

            public override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached) {
                    return
                }

                view?.hideLoading()
            }

            public override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached) {
                    return
                }

                view?.hideLoading()
            }
        })
    }

    /**
     * type and openId are forwarded unchanged to getSignContractUrl. The whole SignContractURL
     * object, possibly null, goes to showSignContractUrl, and the view decides what to open.
     */
    fun requestSignContractUrl(orderNo: String, type: Int, openId: String) {
        val call = ServiceCache.getService<StaffApi>(StaffApi::class.java).getSignContractUrl(orderNo, type, openId)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<SignContractURL>(true, true) {
            public override fun onSuccess(signContractURL: SignContractURL?) {
                super.onSuccess(signContractURL)
                if (isDetached) {
                    return
                }

                view?.hideLoading()
                view?.showSignContractUrl(signContractURL)
            }

            public override fun onError(throwable: Throwable) {
                super.onError(throwable)
                if (isDetached) {
                    return
                }

                view?.hideLoading()
            }

            // This code failure is not logged, unlike the order, POS and deduction requests. The
            // code is dropped and only message can reach the user.
            public override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                if (isDetached) {
                    return
                }

                view?.hideLoading()
                if (TextUtils.isEmpty(message)) {
                    return
                }
                ToastUtils.showShort(message)
            }

            public override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached) {
                    return
                }

                view?.hideLoading()
            }

            public override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached) {
                    return
                }

                // Every failure route here ends the same way, with no view method beyond
                // hideLoading, so the view cannot tell a network error from an empty body.
                view?.hideLoading()
            }
        })
    }

    /**
     * Calls getContractSignStatus with contractType passed as the type argument.
     */
    fun queryContractSignStatus(orderNo: String, contractType: Int) {
        val call = ServiceCache.getService<StaffApi>(StaffApi::class.java).getContractSignStatus(orderNo, contractType)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<ContractSignStatus>(true, true) {
            public override fun onSuccess(contractSignStatus: ContractSignStatus?) {
                super.onSuccess(contractSignStatus)
                if (isDetached) {
                    return
                }

                view?.hideLoading()
                // Routes to showSignStatus. checkContractSignStatus uses showSignedStatus and
                // refreshContractSignStatus uses confirmSettleIfSigned for the same response type.
                view?.showSignStatus(contractSignStatus)
            }

            public override fun onError(throwable: Throwable) {
                super.onError(throwable)
                if (isDetached) {
                    return
                }

                view?.hideLoading()
            }

            public override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                if (isDetached) {
                    return
                }

                view?.hideLoading()
                if (TextUtils.isEmpty(message)) {
                    return
                }
                // A non-empty message is shown as a short toast. An empty one ends the request
                // quietly after the loading indicator is hidden.
                ToastUtils.showShort(message)
            }

            public override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached) {
                    return
                }

                view?.hideLoading()
            }

            public override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached) {
                    return
                }

                view?.hideLoading()
            }
        })
    }

    /**
     * Sends the same getContractSignStatus request as queryContractSignStatus and
     * refreshContractSignStatus. The three differ only in which view method receives a successful
     * result.
     */
    fun checkContractSignStatus (orderNo: String, type: Int) {
        val call = ServiceCache.getService<StaffApi>(StaffApi::class.java).getContractSignStatus(orderNo, type)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<ContractSignStatus>(true, true) {
            public override fun onSuccess(signStatus: ContractSignStatus?) {
                super.onSuccess(signStatus)
                if (isDetached) {
                    return
                }

                view?.hideLoading()
                // signStatus may be null, and showSignedStatus receives it as it is.
                view?.showSignedStatus(signStatus)
            }

            public override fun onError(th: Throwable) {
                super.onError(th)
                if (isDetached) {
                    return
                }

                view?.hideLoading()
            }

            public override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                if (isDetached) {
                    return
                }

                view?.hideLoading()
                if (TextUtils.isEmpty(message)) {
                    return
                }
                // The failure toast rule is the same in all three status queries, so only the
                // success target tells them apart.
                ToastUtils.showShort(message)
            }

            public override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached) {
                    return
                }

                view?.hideLoading()
            }

            public override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached) {
                    return
                }

                view?.hideLoading()
            }
        })
    }

    /**
     * Same request as queryContractSignStatus, with the result sent to confirmSettleIfSigned.
     */
    fun refreshContractSignStatus(mOrderNo: String, type: Int) {
        // The type argument fills the same slot that contractType fills in
        // queryContractSignStatus.
        val call = ServiceCache.getService<StaffApi>(StaffApi::class.java).getContractSignStatus(mOrderNo, type)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<ContractSignStatus>(true, true) {
            public override fun onSuccess(signStatus: ContractSignStatus?) {
                super.onSuccess(signStatus)
                if (isDetached) {
                    return
                }

                view?.hideLoading()
                // Whether to go ahead with the settlement is left to confirmSettleIfSigned in the
                // view. This presenter makes no decision from signStatus.
                view?.confirmSettleIfSigned(signStatus)
            }

            public override fun onError(th: Throwable) {
                super.onError(th)
                if (isDetached) {
                    return
                }

                view?.hideLoading()
            }

            public override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                if (isDetached) {
                    return
                }

                view?.hideLoading()
                if (TextUtils.isEmpty(message)) {
                    return
                }
                ToastUtils.showShort(message)
            }

            public override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached) {
                    return
                }

                view?.hideLoading()
            }

            public override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached) {
                    return
                }

                // As in the other two status queries, a network error only clears the loading
                // indicator, and confirmSettleIfSigned is not called.
                view?.hideLoading()
            }
        })
    }

    companion object {
        /**
         * Log tag for the code-failure messages. Seven methods use it, from loadSettleInfo through
         * queryPosTransactionNum. The contract URL and sign-status requests do not log.
         */
        private val TAG = "OrderSettlePresenter"
    }
}
