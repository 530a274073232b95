/*
 * Checks the amount and note read from EditFeeView and submits the edited fee to one of two
 * StaffApi endpoints. saveFee uses editPriceDetail, which also takes createType, when
 * fromPlatformOfSettle is 1, and editStepcarPriceDetail otherwise. Each callback returns early
 * once the presenter is detached; otherwise it hides the loading dialog. On success it also posts
 * a refresh event for the order confirmation list, shows a toast and closes the page.
 */
package com.valronia.staff.fee.edit

import com.valronia.base.mvp.BasePresenter
import com.valronia.core.AppContextHolder
import com.valronia.core.log.Logger
import com.valronia.core.toast.ToastUtils
import com.valronia.core.utils.RegexUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.response.BaseResponse
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.R
import com.valronia.staff.StaffApi
import com.valronia.staff.event.EventRefreshOrderConfirmList
import org.greenrobot.eventbus.EventBus
import retrofit2.Call

class EditFeePresenter : BasePresenter<EditFeeView?>() {
    fun validateAmount(): Boolean {
        val amount = view?.amount
        // The amount must be digits with an optional one or two decimal places: "12", "12.5" and
        // "12.50" pass, while "12.", ".5", "12.345" and "-1" fail.
        return if (RegexUtils.matches(
                "^[0-9]+(\\.[0-9]{1,2})?$",
                amount
            )
        ) {
            true
        } else {
            ToastUtils.showShort(R.string.toast_enter_amount)
            false
        }
    }

    fun saveFee(fromPlatformOfSettle:Int,orderNo: String, priceCode: String, createType:Int, amount: String, note:String) {
        val call: Call<BaseResponse<Boolean>>
        // Only the value 1 selects the endpoint that carries createType; every other value drops
        // it.
        call = if (fromPlatformOfSettle == 1) {
            ServiceCache.getService(StaffApi::class.java)
                .editPriceDetail(orderNo, priceCode, createType, amount, note)
        } else {
            ServiceCache.getService(StaffApi::class.java)
                .editStepcarPriceDetail(orderNo, priceCode, amount, note)
        }
        callWhenReady(call)
        call.enqueue(object : HttpCallback<Boolean>(true, true) {
            override fun onSuccess(bean: Boolean?) {
                super.onSuccess(bean)
                // Once the view has been detached, the response is ignored, so no view method is
                // called on a closed screen.
                if (isDetached()) {
                    return
                }
                view?.hideLoading()
                EventBus.getDefault().post(EventRefreshOrderConfirmList.create())
                // A non-empty message from the callback takes precedence over the default
                // save-success text.
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                } else {
                    ToastUtils.showShort(AppContextHolder.getString(R.string.toast_save_success))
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
                Logger.debug("EditFeePresenter", "失败code---$code")
                if (isDetached()) {
                    return
                }
                view?.hideLoading()
                // On a failure code, a toast appears only when a message is present; otherwise the
                // dialog just closes.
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

    fun validateNote(): Boolean {
        val note = view?.note
        val length = note?.length?: 0
        // The trimmed note must be 1 to 200 characters; an empty note, or a missing view (length
        // 0), fails with the toast.
        if (1 > length || 200 < length) {
            ToastUtils.showShort(R.string.enter_less_than_x_words_evaluate)
            return false
        }
        return true
    }

    companion object
}
