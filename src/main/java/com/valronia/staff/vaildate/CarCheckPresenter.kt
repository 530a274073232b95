package com.valronia.staff.vaildate

import android.app.Activity
import android.text.TextUtils
import com.valronia.base.mvp.BasePresenter
import com.valronia.common.ResultCodes
import com.valronia.common.bean.SignContractURL
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.response.BaseResponse
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.R
import com.valronia.staff.StaffApi
import com.valronia.staff.bean.CarCheck
import com.valronia.staff.check.OrderCheckDialogs
import retrofit2.Call

class CarCheckPresenter : BasePresenter<CarCheckView>() {

    /**
     * 获取验车/异常记录
     *
     * @param orderId      订单id
     * @param checkType    检查类型
     * @param recordNo     记录编号
     * @param storeId      门店id
     * @param carId        车辆id
     */
    fun fetchCarCheck(orderId: String?,
                      checkType: Int,
                      recordNo: String?,
                      storeId: String?,
                      carId: String?) {
        // The view must be attached; every callback below checks isDetached before touching it.
        val call: Call<BaseResponse<CarCheck>> = ServiceCache.getService(StaffApi::class.java)
                .getCarCheckRecord(orderId, checkType, recordNo, storeId, carId)
        callWhenReady(call)
        view?.showLoadingDialog(true)
        // No toast for this load. On failure the page is closed, and only the
        // network-error path skips the generic failure toast.
        call.enqueue(object : HttpCallback<CarCheck>(showError = false,
                checkToken = true) {
            override fun onSuccess(response: CarCheck?) {
                super.onSuccess(response)
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                view?.showCarCheck(response)
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                // onRequestFailed checks isDetached itself, so there is no guard here.
                onRequestFailed(true, true)
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                // The last argument is true, so an unknown code that has a message also closes the
                // page.
                handleError(code, message, true)
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                onRequestFailed(true, true)
            }

            override fun onNetworkError() {
                super.onNetworkError()
                onRequestFailed(false, true)
            }
        })
    }

    /**
     * 提交验车结果
     *
     * @param gaincarNo     取车单号
     * @param itemList      损伤项
     * @param oliMass       油量
     * @param mileage       里程
     * @param remark        异常情况描述
     * @param checkType     检查类型
     * @param recordNo      记录编号
     * @param powerQuantity 电量
     */
    fun submitCheckResult(gaincarNo: String?,
                          itemList: String?,
                          oliMass: String?,
                          mileage: String?,
                          remark: String?,
                          checkType: Int, recordNo: String?, powerQuantity: String?) {
        val call: Call<BaseResponse<Boolean>> = ServiceCache.getService(StaffApi::class.java)
                .updateCheckRecord(gaincarNo, itemList, oliMass, mileage, remark, checkType, recordNo, powerQuantity)
        callWhenReady(call)
        view?.showLoadingDialog(true)
        // Submit failures show the failure toast but do not close the page.
        call.enqueue(object : HttpCallback<Boolean>(showError = true,
                checkToken = true) {
            override fun onSuccess(response: Boolean?) {
                super.onSuccess(response)
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                view?.onSubmitSuccess()
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                onRequestFailed(true, false)
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                handleError(code, message, false)
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                onRequestFailed(true, false)
            }

            override fun onNetworkError() {
                super.onNetworkError()
                onRequestFailed(true, false)
            }
        })
    }

    /**
     * showErrorMsg controls the generic failure toast. closePage also closes the page after
     * the loading view is hidden. Returns early if detached.
     */
    private fun onRequestFailed(showErrorMsg: Boolean, closePage: Boolean) {
        if (isDetached) {
            return
        }
        view?.hideLoading()
        if (showErrorMsg) {
            ToastUtils.showLong(R.string.common_empty_request_failed)
        }
        if (closePage) {
            view?.closePage()
        }
    }

    /**
     * Known codes open a confirm dialog, and only when errorMsg is non-empty. Otherwise a
     * non-empty message is toasted. With no message, this falls back to onRequestFailed, which
     * shows the failure toast and closes the page only when closePage is true.
     */
    private fun handleError(code: Int, errorMsg: String?, closePage: Boolean) {
        when {
            ResultCodes.isKnownCode(code) -> if (!TextUtils.isEmpty(errorMsg)) {
                // This cast requires the attached view to be an Activity; any other CarCheckView
                // implementation throws here.
                OrderCheckDialogs.showOrderConfirm((view as Activity), errorMsg)
            }
            !TextUtils.isEmpty(errorMsg) -> {
                ToastUtils.showLong(errorMsg)
                if (closePage) {
                    view?.closePage()
                }
            }
            else -> onRequestFailed(true, closePage)
        }
    }

    /**
     * 获取签署合同链接
     */
    fun loadSignContract(orderId: String, contractSignType: Int, returnUrl: String) {

        val call: Call<BaseResponse<SignContractURL>> = ServiceCache.getService(StaffApi::class.java)
                .getStepcarSignContractUrl(orderId, contractSignType, returnUrl)
        callWhenReady(call)
        // Unlike the other two requests, this does not call showLoadingDialog. Only a code failure
        // with a message shows a toast; every other failure just hides the loading view.
        call.enqueue(object : HttpCallback<SignContractURL>(true, true) {

            override fun onSuccess(signContract: SignContractURL?) {
                super.onSuccess(signContract)
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                view?.showSignContract(signContract)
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
}
