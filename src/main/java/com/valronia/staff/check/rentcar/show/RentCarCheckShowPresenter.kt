/*
 * Fetches the rental car check for a car and an order from StaffApi and passes the outcome to
 * RentCarCheckShowView. fetchCheck shows a loading dialog. The callback then hides it and either
 * calls showCheck or reports the failure, and every branch stops once the view is detached.
 * Failures go through dismissLoadingAndShowError, which can toast and can close the page.
 */
package com.valronia.staff.check.rentcar.show

import android.app.Activity
import android.text.TextUtils
import com.valronia.base.mvp.BasePresenter
import com.valronia.common.ResultCodes
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.staff.R
import com.valronia.staff.StaffApi
import com.valronia.staff.bean.RentCarCheck
import com.valronia.staff.check.OrderCheckDialogs

class RentCarCheckShowPresenter : BasePresenter<RentCarCheckShowView>() {

	/**
	 * closePage only decides whether a failure closes the page. Event-driven
	 * refreshes pass false so existing content stays.
	 */
	fun fetchCheck(carId: String?, orderNo: String?, closePage: Boolean) {
		val call = ServiceCache.getService(StaffApi::class.java).getStaffCarGainRentCheck(carId, orderNo)
		callWhenReady(call)
		getView()!!.showLoadingDialog(true)
		call.enqueue(object :HttpCallback<RentCarCheck>(false,true){
			override fun onSuccess(data: RentCarCheck?) {
				super.onSuccess(data)
				if (isDetached()) {
					return
				}
				getView()?.hideLoading()
				getView()?.showCheck(data)
			}

			override fun onError(t: Throwable) {
				super.onError(t)
				dismissLoadingAndShowError(true, closePage)
			}

			override fun onCodeFailure(errorCode: Int) {
				super.onCodeFailure(errorCode)
				if (isDetached()) {
					return
				}
				getView()?.hideLoading()
				// With showToast false, a known code that has a message shows a confirm dialog; an
				// unknown code shows nothing and the page stays open.
				handleErrorCode(errorCode, message, false)
			}

			override fun onBodyEmpty() {
				super.onBodyEmpty()
				dismissLoadingAndShowError(true, closePage)
			}

			override fun onNetworkError() {
				super.onNetworkError()
				// A network failure skips the generic toast and closes the page only when
				// closePage is true.
				dismissLoadingAndShowError(false, closePage)
			}

		})
	}

	private fun handleErrorCode(errorCode: Int, msg: String?, showToast: Boolean) {
		// Known codes show the message in a confirm dialog. Unknown codes, when toasting, show the
		// message and close the page, or without a message toast the generic failure and close.
		if (ResultCodes.isKnownCode(errorCode)) {
			if (!TextUtils.isEmpty(msg)) {
				val activity = getView() as Activity
				OrderCheckDialogs.showOrderConfirm(activity, msg)
			}
		} else {
			if (showToast) {
				if (!TextUtils.isEmpty(msg)) {
					ToastUtils.showLong(msg)
					getView()?.closePage()
				} else {
					dismissLoadingAndShowError(true, true)
				}
			}
		}
	}

	private fun dismissLoadingAndShowError(showErrorToast: Boolean, closePage: Boolean) {
		if (isDetached()) {
			return
		}
		getView()?.hideLoading()
		if (showErrorToast) {
			ToastUtils.showLong(R.string.common_empty_request_failed)
		}
		if (closePage) {
			getView()?.closePage()
		}
	}


 
}
