/*
 * Loads a single bill's detail for BillDetailView: loadBillDetail requests
 * LongRentApi.getBillDetail with the given code and enqueues it. Each callback first runs the base
 * handler and returns early if isDetached is set. It then calls hideLoading, so the view's loading
 * state is cleared whatever the outcome. Only onSuccess passes data on, possibly null, to
 * showBillDetail.
 */
package com.valronia.staff.longrent.order.detail.bill.detail

import com.valronia.base.mvp.BasePresenter
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.longrent.LongRentApi
import com.valronia.staff.longrent.bean.BeanBillDetail

/**
 * 订单账单明细呈现器。
 *
 */
class BillDetailPresenter : BasePresenter<BillDetailView>() {


    fun loadBillDetail(billCode: String?) {

        val call = ServiceCache.getService(LongRentApi::class.java).getBillDetail(billCode)

        callWhenReady(call)

        call.enqueue(object : HttpCallback<BeanBillDetail>(true, true) {

            override fun onSuccess(t: BeanBillDetail?) {
                super.onSuccess(t)

                if (isDetached) {
                    return
                }

                getView()?.hideLoading()

                // A successful call with a null body is forwarded as null, and showBillDetail
                // reads it through safe calls.
                getView()?.showBillDetail(t)
            }

            override fun onError(t: Throwable) {
                super.onError(t)

                if (isDetached) {
                    return
                }

                getView()?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)

                if (isDetached) {
                    return
                }

                getView()?.hideLoading()

                // A code failure is the only outcome that shows a toast, and only for a non-empty
                // message from the callback.
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()

                if (isDetached) {
                    return
                }

                getView()?.hideLoading()
            }

            override fun onNetworkError() {
                super.onNetworkError()

                if (isDetached) {
                    return
                }

                getView()?.hideLoading()
            }
        })

    }

}
