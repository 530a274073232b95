/*
 * Loads an order's gain and back check info through VendorApi.getGainBackInfo and hands it to the
 * CheckView. Success passes the result, which may be null, to showOrderDetail. Errors, code
 * failures, empty bodies and network errors all toast a message and close the page through
 * showErrorAndClose. Each callback calls super first, returns early while isDetached is true, and
 * then hides loading.
 */
package com.valronia.staff.vendor.query.check

import android.text.TextUtils
import com.valronia.base.mvp.BasePresenter
import com.valronia.common.bean.OrderDetailInfo
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.vendor.R
import com.valronia.staff.vendor.VendorApi

class CheckPresenter : BasePresenter<CheckView>() {

    fun loadOrderDetail(orderNo :String?) {
        val api = ServiceCache.getService(VendorApi::class.java)
        val call = api.getGainBackInfo(orderNo)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<OrderDetailInfo>(true, true) {

            override fun onSuccess(t: OrderDetailInfo?) {
                super.onSuccess(t)
                // Once isDetached is true, a late response does nothing to the page.
                if (isDetached) return
                view?.hideLoading()
                // A null t is passed through unchanged, and the fragment then shows its empty
                // state.
                view?.showOrderDetail(t)
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached) return
                view?.hideLoading()
                showErrorAndClose(message)
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                if (isDetached) return
                view?.hideLoading()
                showErrorAndClose(message)
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached) return
                view?.hideLoading()
                showErrorAndClose(message)
            }

            override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached) return
                view?.hideLoading()
                showErrorAndClose(message)
            }

        })
    }

    /**
     * Uses R.string.error_default when the callback message is null or empty. Then closes the
     * screen.
     */
    private fun showErrorAndClose(errorMsg : String?){
        if(!TextUtils.isEmpty(errorMsg)){
            ToastUtils.showShort(errorMsg)
        } else{
            ToastUtils.showShort(R.string.error_default)
        }
        // The page closes after either toast, so a failed load never leaves the screen open.
        view?.closePage()
    }
}
