/*
 * Backs the order detail screen with six StaffApi calls: load the order, cancel it, query two
 * deposit POS endpoints, load the return-car settlement and submit a repair deposit refund. Each
 * call is passed to callWhenReady and enqueued. Every callback runs its super handler, returns
 * early while isDetached, and then hides loading before it touches the view. A success sends the
 * body to one view method. Failures mostly just hide loading, and only a code failure shows the
 * server message. loadOrderDetail and cancelOrder read the order id from the view, so a view must
 * be attached when either is called.
 */
package com.valronia.staff.query.detail

import com.valronia.base.mvp.BasePresenter
import com.valronia.common.bean.OrderInfoDetailItem
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.R
import com.valronia.staff.StaffApi
import com.valronia.staff.bean.ApplyPos
import com.valronia.staff.bean.ReturnCarSettle
import java.math.BigDecimal

class OrderDetailPresenter : BasePresenter<OrderDetailView>() {

    /**
     * Unlike the check screen, a failure here keeps the page open and calls showLoadFailed so the
     * view can show a failed state.
     */
    fun loadOrderDetail() {
        // view!! is evaluated before the request is built. Calling this with no view attached
        // throws NullPointerException and sends no request; the id itself may still be null.
        ServiceCache.getService(StaffApi::class.java)
            .getOrderDetailInfo(view!!.getOrderId())
            .also { callWhenReady(it) }
            .enqueue(object : HttpCallback<OrderInfoDetailItem>(true, true) {
                override fun onSuccess(t: OrderInfoDetailItem?) {
                    super.onSuccess(t)
                    if (isDetached) {
                        return
                    }
                    view?.hideLoading()
                    // A null body is passed through, so showDetailItem must accept null.
                    view?.showDetailItem(t)
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    if (isDetached) {
                        return
                    }
                    view?.hideLoading()
                    view?.showLoadFailed()
                }

                override fun onCodeFailure(code: Int) {
                    super.onCodeFailure(code)
                    if (isDetached) {
                        return
                    }
                    view?.hideLoading()
                    view?.showLoadFailed()
                    // Only a code failure adds a toast, and only when message is non-empty. The
                    // other failure kinds call showLoadFailed with no text.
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
                    view?.showLoadFailed()
                }

                override fun onNetworkError() {
                    super.onNetworkError()
                    if (isDetached) {
                        return
                    }
                    view?.hideLoading()
                    view?.showLoadFailed()
                }

            })
    }

    /**
     * The response body is typed Any and ignored; only whether onSuccess runs matters.
     */
    fun cancelOrder() {
        // view!! means this throws when no view is attached, just like loadOrderDetail.
        ServiceCache.getService(StaffApi::class.java)
            .cancelOrder(view!!.getOrderId())
            .also { callWhenReady(it) }
            .enqueue(object : HttpCallback<Any>(true, true) {
                override fun onSuccess(t: Any?) {
                    super.onSuccess(t)
                    if (isDetached) {
                        return
                    }
                    view?.hideLoading()
                    // On success the page closes right after the toast, so the view is not asked
                    // to refresh.
                    ToastUtils.showShort(R.string.cancel_success)
                    view?.closePage()
                }

                // Errors, empty bodies and network failures give no feedback beyond hiding
                // loading; only onCodeFailure shows text.
                override fun onError(t: Throwable) {
                    super.onError(t)
                    if (isDetached) {
                        return
                    }
                    view?.hideLoading()
                }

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
     * Both deposit queries report through showApplyPos, so the view cannot tell which endpoint
     * answered. This one sends orderId and depositBillNo to applyDepositGrantPos.
     */
    fun applyDepositGrantPos(orderId: String?, depositBillNo: String?) {
        ServiceCache.getService(StaffApi::class.java)
            .applyDepositGrantPos(orderId, depositBillNo)
            .also { callWhenReady(it) }
            .enqueue(object : HttpCallback<ApplyPos>(true, true) {
                override fun onSuccess(t: ApplyPos?) {
                    super.onSuccess(t)
                    if (isDetached) {
                        return
                    }
                    view?.hideLoading()
                    // ApplyPos may be null here and goes straight to the view.
                    view?.showApplyPos(t)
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
                    if (isDetached) {
                        return
                    }
                    view?.hideLoading()
                    // An empty server message on a code failure gives no toast at all, only the
                    // hidden loading indicator.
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
     * Same handling as applyDepositGrantPos, but the same arguments go to applyDepositRealPay.
     */
    fun applyDepositRealPay(orderId: String?, depositBillNo: String?) {
        ServiceCache.getService(StaffApi::class.java)
            .applyDepositRealPay(orderId, depositBillNo)
            .also { callWhenReady(it) }
            .enqueue(object : HttpCallback<ApplyPos>(true, true) {
                override fun onSuccess(t: ApplyPos?) {
                    super.onSuccess(t)
                    if (isDetached) {
                        return
                    }
                    view?.hideLoading()
                    // The same view method as applyDepositGrantPos, so any difference between the
                    // two results must be read from the ApplyPos body itself.
                    view?.showApplyPos(t)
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
     * Unlike loadOrderDetail, the order id is an argument here, so this works without reading from
     * the view.
     */
    fun loadReturnCarSettle(orderId: String?) {
        ServiceCache.getService(StaffApi::class.java)
            .getSettlementOrderInfo(orderId)
            .also { callWhenReady(it) }
            .enqueue(object : HttpCallback<ReturnCarSettle>(true, true) {
                override fun onSuccess(t: ReturnCarSettle?) {
                    super.onSuccess(t)
                    if (isDetached) {
                        return
                    }
                    view?.hideLoading()
                    // showSettle receives the body as is, including null.
                    view?.showSettle(t)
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
     * The amount is sent as a BigDecimal, so callers must convert any text input before this call.
     */
    fun addRepairDepositRefund(orderId: String?, amount: BigDecimal) {
        ServiceCache.getService(StaffApi::class.java)
            .addRepairDepositRefund(orderId, amount)
            .also { callWhenReady(it) }
            .enqueue(object : HttpCallback<Boolean>(true, true) {
                override fun onSuccess(t: Boolean?) {
                    super.onSuccess(t)
                    if (isDetached) {
                        return
                    }
                    view?.hideLoading()
                    // The success toast shows whether t is true, false or null, before
                    // showSubmitResult gets the value.
                    ToastUtils.showShort(R.string.submit_success)
                    view?.showSubmitResult(t)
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
                    if (isDetached) {
                        return
                    }
                    view?.hideLoading()
                    if (!message.isNullOrEmpty()) {
                        // This failure toast uses showLong, while the other calls here use
                        // showShort.
                        ToastUtils.showLong(message)
                    }
                }

                // An empty body on a submit only hides loading, so the user sees neither success
                // nor an error.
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
}
