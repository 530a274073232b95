/*
 * Runs four order-settlement requests for the return-car screen: loading settlement info,
 * cancelling the settlement, sending the bill to the user, and updating a repair-deposit item.
 * Each method gets a StaffApi call from ServiceCache, passes it to callWhenReady, then enqueues it
 * with its own HttpCallback. Every callback branch calls super first, then stops if the presenter
 * is detached, and otherwise hides the view's loading. Successful results go to the view. Code
 * failures are logged and show the callback's message as a toast only when it is non-empty.
 */
package com.valronia.staff.settle.returnCar

import com.valronia.base.mvp.BasePresenter
import com.valronia.core.AppContextHolder
import com.valronia.core.log.Logger
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.response.BaseResponse
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.R
import com.valronia.staff.StaffApi
import com.valronia.staff.bean.ReturnCarSettle
import retrofit2.Call

/**
 * Holds no fields of its own, so overlapping requests run independently and each one hides the
 * loading indicator when it finishes.
 */
class ReturnCarSettlePresenter : BasePresenter<ReturnCarSettleView>() {
    /**
     * Fetches settlement info for orderId and hands the result, which may be null, to showSettle
     * after loading is hidden.
     */
    fun loadSettle(orderId: String) {
        val call: Call<BaseResponse<ReturnCarSettle>> = ServiceCache.getService(StaffApi::class.java).getSettlementOrderInfo(orderId)

        // Every request passes the call to callWhenReady before enqueue, and new request methods
        // should keep that order.
        callWhenReady(call)
        call.enqueue(object : HttpCallback<ReturnCarSettle>(true, true) {
            override fun onSuccess(returnCarSettle: ReturnCarSettle?) {
                super.onSuccess(returnCarSettle)
                // The check comes after super, so the base handling still runs when the view is
                // gone and only the view calls are skipped.
                if (isDetached) {
                    return
                }

                view?.hideLoading()
                view?.showSettle(returnCarSettle)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                if (isDetached) {
                    return
                }

                view?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                // Logs before the detach check, so failures are recorded even after the view
                // detaches.
                Logger.debug(TAG, "请求失败code---$code")
                if (isDetached) {
                    return
                }

                view?.hideLoading()
                // Failure branches have no fallback text, so an empty message hides loading
                // without showing any toast.
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
            }

            // An empty body only hides loading and leaves whatever the view already shows.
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
     * On success the page closes whatever the returned Boolean holds, because the value is never
     * checked.
     */
    fun cancelSettle(orderId: String) {
        val call: Call<BaseResponse<Boolean>> = ServiceCache.getService(StaffApi::class.java).cancelSettleReception(orderId)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<Boolean>(true, true) {
            override fun onSuccess(success: Boolean?) {
                super.onSuccess(success)
                if (isDetached) {
                    return
                }

                view?.hideLoading()
                // The page closes before the toast, and the fallback text is read through
                // AppContextHolder rather than the view.
                view?.closePage()

                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                } else {
                    // Used when the server message is null or empty.
                    ToastUtils.showShort(AppContextHolder.getString(R.string.cancel_success))
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                if (isDetached) {
                    return
                }

                view?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                Logger.debug(TAG, "失败code---$code")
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

    /**
     * The success flag goes to onSentChanged before the toast, which falls back to bill_send_success
     * when message is empty.
     */
    fun sendBill(orderId: String) {
        val call: Call<BaseResponse<Boolean>> = ServiceCache.getService(StaffApi::class.java).sendSettleBillToUser(orderId)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<Boolean>(true, true) {
            override fun onSuccess(success: Boolean?) {
                super.onSuccess(success)
                if (isDetached) {
                    return
                }

                view?.hideLoading()
                // success is nullable and is passed through unchanged, so onSentChanged must
                // accept null.
                view?.onSentChanged(success)

                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                } else {
                    ToastUtils.showShort(AppContextHolder.getString(R.string.bill_send_success))
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                if (isDetached) {
                    return
                }

                view?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                Logger.debug(TAG, "失败code---$code")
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

    /**
     * status is passed to operateRepairDepositItem as given, and the returned flag goes to
     * onCheckChanged.
     */
    fun updateStatus(id: String, status: Int) {
        // The type is inferred here, and the HttpCallback<Boolean> below requires the call to
        // yield BaseResponse<Boolean>.
        val call = ServiceCache.getService(StaffApi::class.java).operateRepairDepositItem(id, status)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<Boolean>(true, true) {
            override fun onSuccess(success: Boolean?) {
                super.onSuccess(success)
                if (isDetached) {
                    return
                }

                view?.hideLoading()
                // A null success is also forwarded as is.
                view?.onCheckChanged(success)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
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

    companion object {
        /**
         * Used only in the debug logs of the onCodeFailure branches.
         */
        private const val TAG = "ReturnCarSettlePresenter"
    }
}
