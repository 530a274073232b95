/*
 * Sends the staff-side order-detail requests and routes each response to the attached
 * OrderDetailView. Every public method follows the same path: it gets StaffApi from ServiceCache,
 * builds a call, passes it to callWhenReady, then enqueues it with an HttpCallback. Each override
 * of that callback calls super first, returns early if the presenter is detached, then hides
 * loading and either pushes the result to the view or, on a code failure, toasts the server
 * message. The methods keep no state of their own and only hide the loading indicator; none of
 * them shows it.
 */
package com.valronia.staff.order.detail

import com.valronia.base.mvp.BasePresenter
import com.valronia.core.log.Logger
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.StaffApi
import com.valronia.staff.R
import com.valronia.staff.bean.ConvenientPoint
import com.valronia.staff.bean.OrderDetail
import com.valronia.staff.bean.PosTransactionNum

class OrderDetailPresenter : BasePresenter<OrderDetailView>() {
    
    /**
     * 加载订单详情
     */
    fun loadOrderDetail(orderNo: String?, gainBackType: String?) {
        // orderNo and gainBackType may both be null and are forwarded to getOrderDetail unchecked,
        // so any validation is left to the server.
        val call = ServiceCache.getService(StaffApi::class.java)
            .getOrderDetail(orderNo, gainBackType)

        // The call goes to BasePresenter's callWhenReady before enqueue. Keep that order in new
        // requests so the base class sees the call before it starts.
        callWhenReady(call)
        call.enqueue(object : HttpCallback<OrderDetail>(true, true) {
                // The body may be null. It is passed straight to showOrderDetail, which takes a
                // nullable detail, so the view must cope with a missing detail.
                override fun onSuccess(baseModel: OrderDetail?) {
                    super.onSuccess(baseModel)
                    // super runs before this check in every override, so HttpCallback's own
                    // handling still happens after detach. Only the view work below is skipped.
                    if (isDetached) return

                    view?.hideLoading()
                    view?.showOrderDetail(baseModel)
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    if (isDetached) return

                    view?.hideLoading()
                }

                override fun onCodeFailure(code: Int) {
                    super.onCodeFailure(code)
                    // Logging happens before the detach check, so failed codes are recorded even
                    // when no view is attached.
                    Logger.debug("OrderDetailPresenter", "请求失败code---$code")

                    if (isDetached) return
                    view?.hideLoading()

                    // A toast appears only when the callback's message is non-null and non-empty.
                    // Otherwise the failure just hides the loading indicator.
                    message?.let { if (it.isNotEmpty()) ToastUtils.showShort(message) }
                }

                // An empty body, like a network error, only hides loading. The view gets no error
                // callback and keeps whatever it showed before.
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
     * 提交订单操作
     */
    fun submitOrderAction(carId: String?, orderNo: String?, type: String, storeId: String?,
                          orderSnapshotId: String?, selectedPriceCodes: String?, unSelectedPriceCodes: String?) {
        // All seven arguments reach confirmStaffGaincar in the same order. Only type is non-null
        // at the Kotlin level.
        val call = ServiceCache.getService(StaffApi::class.java)
            .confirmStaffGaincar(carId, orderNo, type, storeId,
                    orderSnapshotId, selectedPriceCodes, unSelectedPriceCodes)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<String>(true, true) {
                // The String body is not read. Success reaches the view only as the argument-less
                // onOperationSuccess.
                override fun onSuccess(baseModel: String?) {
                    super.onSuccess(baseModel)
                    if (isDetached) return

                    view?.hideLoading()
                    view?.onOperationSuccess()
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    if (isDetached) return

                    view?.hideLoading()
                }

                override fun onCodeFailure(code: Int) {
                    super.onCodeFailure(code)
                    Logger.debug("OrderDetailPresenter", "请求失败code---$code")

                    if (isDetached) return
                    view?.hideLoading()

                    // This failure path matches loadOrderDetail, so a server message is the only
                    // feedback the user gets for a rejected submit.
                    message?.let { if (it.isNotEmpty()) ToastUtils.showShort(message) }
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
     *  完成确认用户信息
     */
    fun completeConfirmation(carId: String?, orderNo: String?, type: String) {
        // type is the one non-null argument. It is echoed back unchanged in
        // onConfirmationCompleted, so the view receives the same value it sent.
        val call = ServiceCache.getService(StaffApi::class.java)
            .completeConfirmation(carId, orderNo, type)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<String>(true, true) {
                override fun onSuccess(baseModel: String?) {
                    super.onSuccess(baseModel)
                    if (isDetached) return

                    view?.hideLoading()
                    // The String body is ignored; only the echoed type reaches the view.
                    view?.onConfirmationCompleted(type)
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    if (isDetached) return

                    view?.hideLoading()
                }

                override fun onCodeFailure(code: Int) {
                    super.onCodeFailure(code)
                    Logger.debug("OrderDetailPresenter", "请求失败code---$code")

                    if (isDetached) return
                    view?.hideLoading()

                    message?.let { if (it.isNotEmpty()) ToastUtils.showShort(message) }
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
     * 取消接待
     */
    fun cancelReception(orderNo: String?) {
        val call = ServiceCache.getService(StaffApi::class.java)
            .cancelReception(orderNo)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<Boolean>(true, true) {
                // The Boolean body is never read, so a false result still closes the page and
                // shows a toast.
                override fun onSuccess(baseModel: Boolean?) {
                    super.onSuccess(baseModel)
                    if (isDetached) return

                    view?.hideLoading()
                    // closePage runs before the toast. The text is the server message when
                    // present; a null or empty message falls back to R.string.cancel_success.
                    view?.closePage()
                    if (message.isNullOrEmpty())
                        ToastUtils.showShort(R.string.cancel_success)
                    else
                        ToastUtils.showShort(message)
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    if (isDetached) return

                    view?.hideLoading()
                }

                override fun onCodeFailure(code: Int) {
                    super.onCodeFailure(code)
                    Logger.debug("OrderDetailPresenter", "请求失败code---$code")

                    if (isDetached) return
                    view?.hideLoading()

                    // On failure the page stays open, and the user sees only a non-empty server
                    // message.
                    message?.let { if (it.isNotEmpty()) ToastUtils.showShort(message) }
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
     * 服务人员通过pos机支付
     */
    fun loadPosTransactionNo(orderNo: String?, depositBillNo: String?) {
        val call = ServiceCache.getService(StaffApi::class.java)
            .grantDepositByPos(orderNo, depositBillNo)

        callWhenReady(call)
        call.enqueue(object : HttpCallback<PosTransactionNum>(true, true) {
                override fun onSuccess(baseModel: PosTransactionNum?) {
                    super.onSuccess(baseModel)
                    if (isDetached) return

                    view?.hideLoading()
                    // Only posOrderNo is used. A null body becomes a null number through the safe
                    // call, so showPosOrderNo may receive null.
                    view?.showPosOrderNo(baseModel?.posOrderNo)
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    if (isDetached) return

                    view?.hideLoading()
                }

                override fun onCodeFailure(code: Int) {
                    super.onCodeFailure(code)
                    Logger.debug("OrderDetailPresenter", "请求失败code---$code")

                    if (isDetached) return
                    view?.hideLoading()

                    message?.let { if (it.isNotEmpty()) ToastUtils.showShort(message) }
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
     * 查询用户pos机支付情况
     */
    fun queryPosOrderNo(orderNo: String?, depositBillNo: String?) {
        val call = ServiceCache.getService(StaffApi::class.java)
            .realPayDepositByPos(orderNo, depositBillNo)

        callWhenReady(call)
        call.enqueue(object : HttpCallback<PosTransactionNum>(true, true) {
                override fun onSuccess(baseModel: PosTransactionNum?) {
                    super.onSuccess(baseModel)
                    if (isDetached) return

                    view?.hideLoading()
                    // As in loadPosTransactionNo, a null body or a null posOrderNo both arrive at
                    // the view as null.
                    view?.showPosOrderNo(baseModel?.posOrderNo)
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    if (isDetached) return

                    view?.hideLoading()
                }

                override fun onCodeFailure(code: Int) {
                    super.onCodeFailure(code)
                    Logger.debug("OrderDetailPresenter", "请求失败code---$code")

                    if (isDetached) return
                    view?.hideLoading()

                    // A failed query leaves the previously shown POS number untouched, because the
                    // view gets no callback here.
                    message?.let { if (it.isNotEmpty()) ToastUtils.showShort(message) }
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
     * 加载便民点列表
     */
    fun loadConvenientPoints() {
        // This takes no arguments and sends no order context; the list comes from
        // getCurrentConvenientList alone.
        val call = ServiceCache.getService(StaffApi::class.java)
            .getCurrentConvenientList()
        callWhenReady(call)
        call.enqueue(object : HttpCallback<ArrayList<ConvenientPoint>>(true, true) {
            override fun onSuccess(baseModel: ArrayList<ConvenientPoint>?) {
                super.onSuccess(baseModel)
                if (isDetached) return

                view?.hideLoading()
                // A null or empty list is forwarded as is, with no filtering or sorting here.
                view?.showConvenientPoints(baseModel)
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached) return

                view?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                Logger.debug("OrderDetailPresenter", "请求失败code---$code")

                if (isDetached) return
                view?.hideLoading()

                // A failed list load shows the server message when it is non-empty and otherwise
                // leaves the view's current points in place.
                message?.let { if (it.isNotEmpty()) ToastUtils.showShort(message) }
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

    companion object
}
