package com.valronia.staff.check.rentcar.edit

import android.app.Activity
import android.text.TextUtils
import com.valronia.base.mvp.BasePresenter
import com.valronia.common.ResultCodes
import com.valronia.core.log.Logger
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.response.BaseResponse
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.StaffApi
import com.valronia.staff.R
import com.valronia.staff.bean.RentCarCheck
import com.valronia.staff.check.OrderCheckDialogs
import retrofit2.Call

/**
 * The type Rent edit car check presenter.
 */
class RentCarCheckEditPresenter : BasePresenter<RentCarCheckEditView>() {

    /**
     * Request check detail.
     *
     * @param carId   the car id
     * @param orderId the order id
     */
    fun requestCheckDetail(carId: String?, orderId: String?) {
        val detailCall: Call<BaseResponse<RentCarCheck>> = ServiceCache.getService(StaffApi::class.java).getStaffCarGainRentCheck(carId, orderId)
        callWhenReady(detailCall)
        view?.showLoadingDialog(true)
        // The detail request and the submit request differ only in the first HttpCallback flag.
        detailCall.enqueue(object : HttpCallback<RentCarCheck>(false, true) {
            override fun onSuccess(check: RentCarCheck?) {
                super.onSuccess(check)
                // Results arriving after detach are ignored, so the view is never touched once it
                // is gone.
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                view?.showCheckDetail(check)
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                // A failed or empty detail load shows the failure toast and then calls
                // closePage().
                handleError(true, true)
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                // For the detail load, exitOnError is true, so unknown codes with a message also
                // call closePage().
                handleOilResult(code, message, true)
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                handleError(true, true)
            }

            override fun onNetworkError() {
                super.onNetworkError()
                // A network error on the detail load skips the toast but still calls
                // closePage().
                handleError(false, true)
            }
        });
    }

    /**
     * Submit check.
     *
     * @param gaincarNo    the gaincar no
     * @param submitType   the submit type
     * @param itemList     the item list
     * @param oilContent   the oil content
     * @param milesContent the miles content
     * @param remark       the remark
     * @param powerCount   the power count
     */
    fun submitCheck(gaincarNo: String?, submitType: Int, itemList: String?, oilContent: String?, milesContent: String?, remark: String?, powerCount: String?) {
        Logger.debug("Http", "gaincarNo=$gaincarNo--itemList=$itemList--")
        val submitCall: Call<BaseResponse<Boolean>> =
            ServiceCache.getService(StaffApi::class.java).updateRentGaincarCheck(gaincarNo, submitType, itemList, oilContent, milesContent, remark, powerCount)
        callWhenReady(submitCall)
        view?.showLoadingDialog(true)
        submitCall.enqueue(object : HttpCallback<Boolean>(true, true) {
            override fun onSuccess(b: Boolean?) {
                super.onSuccess(b)
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                view?.onSubmitSuccess()
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                // Submit failures show the toast and never call closePage(), leaving the form as
                // it was.
                handleError(true, false)
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                handleOilResult(code, message, false)
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                handleError(true, false)
            }

            override fun onNetworkError() {
                super.onNetworkError()
                handleError(true, false)
            }
        });
    }

    private fun handleOilResult(code: Int, message: String?, exitOnError: Boolean) {
        // A known code with a message opens a confirm dialog, and a known code with no message
        // shows nothing.
        if (ResultCodes.isKnownCode(code)) {
            if (!TextUtils.isEmpty(message)) {
                // This cast requires the view to be an Activity.
                OrderCheckDialogs.showOrderConfirm(view as Activity, message!!)
            }
        } else if (!TextUtils.isEmpty(message)) {
            ToastUtils.showLong(message)
            if (exitOnError) {
                view?.closePage()
            }
        } else {
            // With no message, the failure toast is shown, and closePage() follows exitOnError.
            handleError(true, exitOnError)
        }
    }

    private fun handleError(showToastError: Boolean, finishNow: Boolean) {
        // This guard covers callers such as onError that do not check detachment themselves.
        if (isDetached) {
            return
        }
        view?.hideLoading()
        if (showToastError) {
            ToastUtils.showLong(R.string.common_empty_request_failed)
        }
        if (finishNow) {
            view?.closePage()
        }
    }

}
