/*
 * Drives the create-order screen by sending five VendorApi requests and reporting each result to a
 * CreateOrderView. Each public method gets a Retrofit call from the service ServiceCache returns,
 * passes it to callWhenReady, then enqueues it with an HttpCallback. Every handler calls super
 * first, returns early if isDetached() is true, and hides loading. Success passes the possibly
 * null data to a matching view method, and a code failure shows the callback's message as a toast.
 * No state is kept between requests, and every id that createOrder sends is passed in by the
 * caller.
 */
package com.valronia.staff.vendor.create.order

import com.valronia.base.mvp.BasePresenter
import com.valronia.common.bean.CarConfig
import com.valronia.core.log.Logger
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.response.BaseResponse
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.vendor.VendorApi
import com.valronia.staff.vendor.bean.ShopConfig
import com.valronia.staff.vendor.bean.StepCarUserInfo
import com.valronia.staff.vendor.bean.VendorCreateOrder
import com.valronia.staff.vendor.bean.VendorCreateUserId
import retrofit2.Call
import java.util.ArrayList

class CreateOrderPresenter : BasePresenter<CreateOrderView>() {

    companion object {

        /**
         * Log tag used only by the failure-code debug lines below.
         */
        private const val TAG = "CreateOrderPresenter"
    }

    /**
     * Looks up an existing customer by phone and hands the possibly null StepCarUserInfo to
     * showUserInfo. It is the only request with a special failure case: code 2003 calls
     * showOrderConflict instead of showing a toast.
     */
    fun loadUserInfo(customerPhone: String) {
        val call: Call<BaseResponse<StepCarUserInfo>> =
            ServiceCache.getService(VendorApi::class.java).queryUserByPhone(customerPhone)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<StepCarUserInfo>(true, true) {
            override fun onSuccess(data: StepCarUserInfo?) {
                super.onSuccess(data)
                // The guard comes after super, so the base handling still runs, but a detached
                // view is never touched; the same guard repeats in every handler below.
                if (isDetached()) return
                getView()?.hideLoading()
                getView()?.showUserInfo(data)
            }

            override fun onError(throwable: Throwable) {
                super.onError(throwable)
                if (isDetached()) return
                getView()?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                // This is logged before the detach check, so failure codes are recorded even when
                // the view is gone.
                Logger.debug(TAG, "请求失败code---$code")
                if (isDetached()) return
                getView()?.hideLoading()
                // Example: code 2003 calls showOrderConflict and shows no toast, while code 500
                // with a non-empty message shows that message; if the message is null or empty,
                // only the loading state ends.
                if (code == 2003) {
                    getView()?.showOrderConflict()
                } else {
                    if (!message.isNullOrEmpty()) {
                        ToastUtils.showShort(message)
                    }
                }
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached()) return
                getView()?.hideLoading()
            }

            override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached()) return
                getView()?.hideLoading()
            }
        })
    }

    /**
     * Registers a customer by phone and forwards channel unchanged to registerUserByPhone; the
     * result goes to onUserIdCreated. On a failure code it only toasts the server message, with no
     * 2003 case.
     */
    fun loadCreateUserId(customerPhone: String, channel: Int) {
        val call: Call<BaseResponse<VendorCreateUserId>> =
            ServiceCache.getService(VendorApi::class.java).registerUserByPhone(customerPhone, channel)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<VendorCreateUserId>(true, true) {
            override fun onSuccess(data: VendorCreateUserId?) {
                super.onSuccess(data)
                if (isDetached()) return
                getView()?.hideLoading()
                getView()?.onUserIdCreated(data)
            }

            override fun onError(throwable: Throwable) {
                super.onError(throwable)
                if (isDetached()) return
                getView()?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                Logger.debug(TAG, "请求失败code---$code")
                if (isDetached()) return
                getView()?.hideLoading()
                // When the message is missing or empty, nothing is shown beyond hiding the loading
                // state.
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached()) return
                getView()?.hideLoading()
            }

            override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached()) return
                getView()?.hideLoading()
            }
        })
    }

    /**
     * Takes no argument, fetches the shop list through the shopList property, and hands the
     * possibly null list to showShopConfigs.
     */
    fun loadShopConfigs() {
        val call: Call<BaseResponse<ArrayList<ShopConfig>>> =
            ServiceCache.getService(VendorApi::class.java).shopList
        callWhenReady(call)
        call.enqueue(object : HttpCallback<ArrayList<ShopConfig>>(true, true) {
            override fun onSuccess(data: ArrayList<ShopConfig>?) {
                super.onSuccess(data)
                if (isDetached()) return
                getView()?.hideLoading()
                getView()?.showShopConfigs(data)
            }

            override fun onError(throwable: Throwable) {
                super.onError(throwable)
                if (isDetached()) return
                getView()?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                Logger.debug(TAG, "请求失败code---$code")
                if (isDetached()) return
                getView()?.hideLoading()
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached()) return
                getView()?.hideLoading()
            }

            override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached()) return
                getView()?.hideLoading()
            }
        })
    }

    /**
     * storeId may be null and is passed as is to getStockListForOrder; the returned stock list,
     * possibly null, goes to showCarConfigs.
     */
    fun loadCarConfigs(storeId: String?) {
        val call: Call<BaseResponse<ArrayList<CarConfig>>> =
            ServiceCache.getService(VendorApi::class.java).getStockListForOrder(storeId)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<ArrayList<CarConfig>>(true, true) {
            override fun onSuccess(data: ArrayList<CarConfig>?) {
                super.onSuccess(data)
                if (isDetached()) return
                getView()?.hideLoading()
                getView()?.showCarConfigs(data)
            }

            override fun onError(throwable: Throwable) {
                super.onError(throwable)
                if (isDetached()) return
                getView()?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                Logger.debug(TAG, "请求失败code---$code")
                if (isDetached()) return
                getView()?.hideLoading()
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached()) return
                getView()?.hideLoading()
            }

            override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached()) return
                getView()?.hideLoading()
            }
        })
    }

    /**
     * Submits the order with the five values passed unchanged and in this order. Any of them may
     * be null and none is checked here, so a rejected value shows up only as a code failure toast.
     * The result goes to onOrderCreated.
     */
    fun createOrder(
        storeId: String?,
        gainCarTime: String?,
        backCarTime: String?,
        carId: String?,
        userId: String?
    ) {
        val call: Call<BaseResponse<VendorCreateOrder>> = ServiceCache.getService(VendorApi::class.java).createOrder(
            storeId, gainCarTime, backCarTime, carId, userId
        )
        callWhenReady(call)
        call.enqueue(object : HttpCallback<VendorCreateOrder>(true, true) {
            override fun onSuccess(data: VendorCreateOrder?) {
                super.onSuccess(data)
                if (isDetached()) return
                getView()?.hideLoading()
                getView()?.onOrderCreated(data)
            }

            override fun onError(throwable: Throwable) {
                super.onError(throwable)
                if (isDetached()) return
                getView()?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                Logger.debug(TAG, "请求失败code---$code")
                if (isDetached()) return
                getView()?.hideLoading()
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached()) return
                getView()?.hideLoading()
            }

            override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached()) return
                getView()?.hideLoading()
            }
        })
    }

}
