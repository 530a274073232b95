/*
 * Presenter behind the add-fee screen that sends two StaffApi requests: listing the price items
 * available for an order and adding a price detail. Each call is passed to callWhenReady before it
 * is enqueued. Every callback first runs the base HttpCallback handling, then stops if the view is
 * detached, and otherwise hides the loading dialog. A successful save posts
 * EventRefreshOrderConfirmList on the default EventBus, shows a toast and closes the page, while
 * isAmountValid checks the amount read from the view.
 */
package com.valronia.staff.fee.add

import com.valronia.base.mvp.BasePresenter
import com.valronia.core.log.Logger
import com.valronia.core.toast.ToastUtils
import com.valronia.core.utils.RegexUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.StaffApi
import com.valronia.staff.R
import com.valronia.staff.bean.OptionalFeeName
import com.valronia.staff.event.EventRefreshOrderConfirmList

import org.greenrobot.eventbus.EventBus

class AddFeePresenter : BasePresenter<AddFeeView>() {
    /**
     * Passes the possibly null list straight to showFeeItems; failures only hide the loading
     * dialog, and a failure code also toasts the server message when one is present.
     */
    fun loadFeeItems(orderNo: String?) {
        val call = ServiceCache.getService(StaffApi::class.java).getAvailablePriceItemList(orderNo)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<ArrayList<OptionalFeeName>>(true, true) {
            override fun onSuccess(data: ArrayList<OptionalFeeName>?) {
                super.onSuccess(data)
                // Checked after the super call so base handling still runs, but the view is left
                // alone once detached.
                if (isDetached()) {
                    return
                }

                view?.hideLoading()
                view?.showFeeItems(data)
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached()) {
                    return
                }
                view?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                Logger.debug("AddFeePresenter", "失败code---$code")
                if (isDetached()) {
                    return
                }
                view?.hideLoading()
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached()) {
                    return
                }
                view?.hideLoading()
            }

            override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached()) {
                    return
                }
                view?.hideLoading()
            }
        })
    }


    /**
     * All arguments are forwarded unchanged; the activity calls this only after its own checks and
     * isAmountValid pass.
     */
    fun saveFee(orderNo: String?, selectedFeeCode: String?, amount: String?, note: String?) {

        val call =
            ServiceCache.getService(StaffApi::class.java)
                .addPriceDetail(orderNo,selectedFeeCode,amount,note)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<Boolean>(true, true) {
            override fun onSuccess(result: Boolean?) {
                super.onSuccess(result)
                if (isDetached()) {
                    return
                }
                view?.hideLoading()
                // The refresh event is posted only on success, before the toast and before
                // closePage.
                EventBus.getDefault().post(EventRefreshOrderConfirmList.create())
                val msg = message
                // A server message, when present, replaces the default success text.
                if ((msg.isNullOrEmpty())) {
                    ToastUtils.showShort(R.string.toast_save_success)
                } else {
                    ToastUtils.showShort(msg)
                }
                view?.closePage()
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached()) {
                    return
                }
                view?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                Logger.debug("AddFeePresenter", "失败code---$code")
                if (isDetached()) {
                    return
                }
                view?.hideLoading()
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached()) {
                    return
                }
                view?.hideLoading()
            }

            override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached()) {
                    return
                }
                view?.hideLoading()
            }
        })
    }

    fun isAmountValid(): Boolean {
        val amount = view?.getAmount();
        // Accepts digits with an optional dot and one or two decimals: "12.5" passes, "1.234" and
        // ".5" fail the pattern, and "0.00" matches but fails the greater-than-zero test.
        if (RegexUtils.matches("^[0-9]+(\\.[0-9]{1,2})?$", amount)) {
            try {
                if ((amount?.toDouble() ?: 0.0) > 0) {
                    return true
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Every rejected amount ends here with a toast, so the caller only needs to return on
        // false.
        ToastUtils.showShort(R.string.toast_enter_amount)
        return false
    }

    companion object
}
