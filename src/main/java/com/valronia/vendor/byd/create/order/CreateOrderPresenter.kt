/*
 * Drives the order-creation screen with five independent requests: form config, customer lookup by
 * phone, model list for a store and city, stock configs for a store and model, and order
 * submission. Each method gets a Retrofit service from ServiceCache, builds a Call, passes it to
 * callWhenReady, then enqueues it with an HttpCallback. Every override calls super first, checks
 * isDetached before touching the view, then hides the loading state. Only success forwards the
 * result to the matching CreateOrderView method, while a code failure also logs the code and may
 * toast a message. The presenter keeps no fields, so request order comes from the user's choices.
 */
package com.valronia.vendor.byd.create.order

import com.valronia.base.mvp.BasePresenter
import com.valronia.common.bean.CarConfig
import com.valronia.core.log.Logger
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.response.BaseResponse
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.vendor.VendorApi
import com.valronia.staff.vendor.bean.StepCarUserInfo
import com.valronia.staff.vendor.bean.VendorCreateOrder
import com.valronia.vendor.byd.BydApi
import com.valronia.vendor.byd.bean.BeanCarModelConfig
import com.valronia.vendor.byd.bean.BeanCreateOrderConfig
import retrofit2.Call

class CreateOrderPresenter : BasePresenter<CreateOrderView>() {

    /**
     * Fetches the options for the order form, and is the only request here that opens the loading
     * dialog itself before sending.
     */
    fun loadCreateOrderConfig() {
        getView()?.showLoadingDialog(true)
        val service = ServiceCache.getService(BydApi::class.java)
        val call: Call<BaseResponse<BeanCreateOrderConfig>> = service.getCreateOrderConfig()
        callWhenReady(call)
        call.enqueue(object : HttpCallback<BeanCreateOrderConfig>(true, true) {
            override fun onSuccess(config: BeanCreateOrderConfig?) {
                super.onSuccess(config)
                // super runs before this check, so base handling still happens when detached; the
                // early return only keeps a view that has gone away from being called.
                if (isDetached()) return
                getView()?.hideLoading()
                // The config is nullable and passed on unchanged, so the view must cope with null.
                getView()?.showCreateOrderConfig(config)
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached()) return
                getView()?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                // Logged ahead of the detach check, so the failure code is recorded even after the
                // view is gone.
                Logger.debug("CreateOrderPresenter", "请求失败code---$code")
                if (isDetached()) return
                getView()?.hideLoading()
                // Copying the callback's message property into a local val lets isNullOrEmpty
                // smart-cast it to a non-null String for showShort. A null or empty message shows
                // no toast, and the loading state is hidden either way.
                val message = message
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
     * Looks up a customer by phone number, sending the phone exactly as given, with no trimming or
     * empty check here.
     */
    fun loadStepCarUserInfo(phone: String) {
        val service = ServiceCache.getService(VendorApi::class.java)
        val call: Call<BaseResponse<StepCarUserInfo>> = service.queryUserByPhone(phone)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<StepCarUserInfo>(true, true) {
            override fun onSuccess(info: StepCarUserInfo?) {
                super.onSuccess(info)
                if (isDetached()) return
                getView()?.hideLoading()
                // info is nullable and reaches the view as is, so showStepCarUserInfo is the place
                // that tells a found customer from none.
                getView()?.showStepCarUserInfo(info)
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached()) return
                getView()?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                Logger.debug("CreateOrderPresenter", "请求失败code---$code")
                if (isDetached()) return
                getView()?.hideLoading()
                val message = message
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
     * The model list depends on both store and city, so a change in either needs a fresh
     * call.
     */
    fun loadCarModels(storeId: String, cityId: String?) {
        // storeId must be non-null, but cityId may be null and is forwarded unchanged to
        // getModelListForOrder.
        val service = ServiceCache.getService(BydApi::class.java)
        val call: Call<BaseResponse<ArrayList<BeanCarModelConfig>>> = service.getModelListForOrder(storeId, cityId)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<ArrayList<BeanCarModelConfig>>(true, true) {
            override fun onSuccess(list: ArrayList<BeanCarModelConfig>?) {
                super.onSuccess(list)
                if (isDetached()) return
                getView()?.hideLoading()
                // The list, possibly null, goes straight to the view without filtering or sorting,
                // so any empty-list handling belongs there.
                getView()?.showCarModels(list)
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached()) return
                getView()?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                Logger.debug("CreateOrderPresenter", "请求失败code---$code")
                if (isDetached()) return
                getView()?.hideLoading()
                val message = message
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
     * Stock configs are keyed by store and model id, so this follows choosing a model.
     */
    fun loadCarConfigs(storeId: String, modelId: String) {
        val service = ServiceCache.getService(BydApi::class.java)
        // The argument order is storeId then modelId; both are Strings, so swapping them would
        // still compile.
        val call: Call<BaseResponse<ArrayList<CarConfig>>> = service.getStockListForOrder(storeId, modelId)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<ArrayList<CarConfig>>(true, true) {
            override fun onSuccess(list: ArrayList<CarConfig>?) {
                super.onSuccess(list)
                if (isDetached()) return
                getView()?.hideLoading()
                // Each call delivers a whole new list, and nothing here merges it with earlier
                // results.
                getView()?.showCarConfigs(list)
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached()) return
                getView()?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                Logger.debug("CreateOrderPresenter", "请求失败code---$code")
                if (isDetached()) return
                getView()?.hideLoading()
                val message = message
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
     * Sends every order field in a single createOrder request. The gain and back values come in
     * matching sets of store, time and way. The send and gain address fields are nullable, as are
     * userMemo, while attachUrl is not. Nothing is checked here, so required fields must be
     * validated by the caller.
     */
    fun submitOrder(
            gainCarStoreId: String,
            backCarStoreId: String,
            gainCarTime: String,
            backCarTime: String,
            carId: String,
            userId: String,
            gainCarWay: Int,
            backCarWay: Int,
            sendCarAddressCoordinate: String?,
            gainCarAddressCoordinate: String?,
            sendCarCompleteAddress: String?,
            gainCarCompleteAddress: String?,
            sendCarShortAddress: String?,
            gainCarShortAddress: String?,
            paymentTypeId: Int,
            userMemo: String?,
            attachUrl: String
    ) {
        val service = ServiceCache.getService(BydApi::class.java)
        // Arguments are positional and most are Strings, so a swapped pair such as gainCarTime and
        // backCarTime would still compile; this order must match createOrder's parameter list
        // exactly.
        val call: Call<BaseResponse<VendorCreateOrder>> = service.createOrder(
            gainCarStoreId, backCarStoreId, gainCarTime, backCarTime, carId, userId,
            gainCarWay, backCarWay, sendCarAddressCoordinate, gainCarAddressCoordinate,
            sendCarCompleteAddress, gainCarCompleteAddress, sendCarShortAddress, gainCarShortAddress,
            paymentTypeId, userMemo, attachUrl
        )
        callWhenReady(call)
        call.enqueue(object : HttpCallback<VendorCreateOrder>(true, true) {
            override fun onSuccess(order: VendorCreateOrder?) {
                super.onSuccess(order)
                if (isDetached()) return
                getView()?.hideLoading()
                // The only path on which the view learns the order was created; the result may be
                // null.
                getView()?.showOrderCreated(order)
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached()) return
                getView()?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                Logger.debug("CreateOrderPresenter", "请求失败code---$code")
                if (isDetached()) return
                getView()?.hideLoading()
                val message = message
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

    companion object
}
