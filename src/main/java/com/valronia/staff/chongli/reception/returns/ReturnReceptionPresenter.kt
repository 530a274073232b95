/*
 * Drives the return-car reception screen by sending four requests through the GainBackApi service
 * from ServiceCache and passing each outcome to ReturnsView. Each public method builds a call,
 * hands it to callWhenReady, then enqueues an HttpCallback with five handlers: success, error,
 * code failure, empty body and network error. Every handler first runs the superclass handler,
 * then stops if the presenter is detached, then hides loading. Only the success handlers differ:
 * loadDetail shows the detail, submitReturn calls onNoData, completeReturn shows a toast and
 * closes the page, and editDepositBill passes its Boolean to onDepositSelectChanged. Nothing here
 * orders the calls, and the class keeps no fields beyond its TAG constant.
 */
package com.valronia.staff.chongli.reception.returns

import com.valronia.base.mvp.BasePresenter
import com.valronia.core.log.Logger
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.chongli.R
import com.valronia.staff.chongli.reception.GainBackApi
import com.valronia.staff.vendor.bean.VendorReceptionDetail

class ReturnReceptionPresenter : BasePresenter<ReturnsView>() {
    companion object {
        private const val TAG = "ReturnReceptionPresenter"
    }

    /**
     * 加载还车详情
     */
    fun loadDetail(orderNo: String?) {
        // The literal 2 is sent as the second argument of getOrderDetail on every call, and
        // orderNo is passed as given, null included.
        val call = ServiceCache.getService(GainBackApi::class.java).getOrderDetail(orderNo, 2)
        // The call goes to callWhenReady before enqueue, so the presenter receives it before any
        // of the callbacks below can run.
        this.callWhenReady(call)

        call.enqueue(object : HttpCallback<VendorReceptionDetail>(true, true) {
            override fun onSuccess(detail: VendorReceptionDetail?) {
                super.onSuccess(detail)
                // The detached check comes after super.onSuccess, so the base callback's own
                // handling still runs after the screen is gone; only the view work is skipped.
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                // detail is passed through without a null check, so showDetail must cope with a
                // null body.
                view?.showDetail(detail)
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
                // The code is logged before the detached check, so failures are recorded even when
                // the view is gone.
                Logger.debug(TAG, "请求失败code---$code")
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                // A null or empty message shows no toast; in that case the only visible effect is
                // that loading is hidden.
                message?.run {
                    if (isNotEmpty()) {
                        ToastUtils.showShort(this)
                    }
                }
            }

            // An empty body and a network error show nothing from this class; they only end the
            // loading state.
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
     * 提交还车
     */
    fun submitReturn(orderNo: String?) {
        // The same handler layout as loadDetail; only the request and the success handler differ.
        val call = ServiceCache.getService(GainBackApi::class.java).confirmBackCar(orderNo)
        this.callWhenReady(call)

        call.enqueue(object : HttpCallback<Boolean>(true, true) {
            override fun onSuccess(b: Boolean?) {
                super.onSuccess(b)
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                // onNoData is called whatever the Boolean holds, so a false or null result is
                // handled the same as true.
                view?.onNoData()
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
                message?.run {
                    if (isNotEmpty()) {
                        ToastUtils.showShort(this)
                    }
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
     * 完成还车
     */
    fun completeReturn(orderNo: String?) {
        val call = ServiceCache.getService(GainBackApi::class.java).commitSettlement(orderNo)
        this.callWhenReady(call)

        call.enqueue(object : HttpCallback<Boolean>(true, true) {
            override fun onSuccess(b: Boolean?) {
                super.onSuccess(b)
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                // The Boolean is not checked here either: any successful response shows the settle
                // message and then closes the page.
                ToastUtils.showShort(R.string.vendor_settle_success)
                view?.closePage()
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
                message?.run {
                    if (isNotEmpty()) {
                        ToastUtils.showShort(this)
                    }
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
     * 修改状态
     */
    fun editDepositBill(depositBillNo: String?, needPay: Int) {
        // needPay goes to editDepositBill unchanged; nothing here checks its range.
        val call = ServiceCache.getService(GainBackApi::class.java).editDepositBill(depositBillNo, needPay)
        this.callWhenReady(call)

        call.enqueue(object : HttpCallback<Boolean>(true, true) {
            override fun onSuccess(b: Boolean?) {
                super.onSuccess(b)
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                // The server's Boolean is handed to the view unchanged, null included, so the view
                // decides how to show the deposit's new state.
                view?.onDepositSelectChanged(b)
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
                // The same failure handling as the other three requests: log the code, then, if
                // still attached, hide loading and show any non-empty message.
                Logger.debug(TAG, "请求失败code---$code")
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                message?.run {
                    if (isNotEmpty()) {
                        ToastUtils.showShort(this)
                    }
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
}
