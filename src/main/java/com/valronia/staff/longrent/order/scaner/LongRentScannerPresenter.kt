/*
 * Sends the scanned deliveryId to LongRentApi.scanCheck and shows a loading dialog while the
 * request runs. When the callback fires, it hides the loading and reports onCheckSuccess with the
 * returned bean or onCheckFailed after a toast. Both paths first check isDetached and drop the
 * result if the view is gone.
 */
package com.valronia.staff.longrent.order.scaner

import com.valronia.base.mvp.BasePresenter
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.SimpleHttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.longrent.LongRentApi
import com.valronia.staff.longrent.bean.BeanScanCheck

class LongRentScannerPresenter:BasePresenter<LongRentScannerView>() {
    fun requestScanCheck(code:String?){
        val call = ServiceCache.getService(LongRentApi::class.java).scanCheck(code)
        view?.showLoadingDialog(true)
        call.enqueue(object : SimpleHttpCallback<BeanScanCheck>(true, true) {
            override fun onResult(errCode: Int?, error: Throwable?, networkError: Boolean) {
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                // The callback's message is shown before the view closes itself in onCheckFailed.
                ToastUtils.showShort(message)
                view?.onCheckFailed()
            }

            override fun onData(data: BeanScanCheck?) {
                onCheckResult(data)
            }

            fun onCheckResult(data: BeanScanCheck?) {
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                view?.onCheckSuccess(data)
            }

        })
    }
}
