/*
 * Fetches the list of return reasons and submits a clue abolish request, reporting each outcome to
 * the attached ClueAbolishView. Both methods follow one pattern: build a Retrofit call from the
 * CrmApi service, pass it to callWhenReady, show a loading dialog, then enqueue an HttpCallback.
 * Every callback override runs the base handler first, returns without touching the view if the
 * presenter is detached, and otherwise hides the loading dialog. Success forwards the result to
 * the view, and the failure callbacks also toast the callback's message when it is not empty.
 */
package com.valronia.staff.crm.clue.abolish

import com.valronia.base.mvp.BasePresenter
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.response.BaseResponse
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.crm.CrmApi
import com.valronia.staff.crm.bean.BeanReturnConfig
import retrofit2.Call

class ClueAbolishPresenter: BasePresenter<ClueAbolishView>() {

    fun loadReturnConfigs(){
        var call: Call<BaseResponse<ArrayList<BeanReturnConfig>>> = ServiceCache.getService(CrmApi::class.java)
                .listReturnReasons()

        callWhenReady(call)

        getView()?.showLoadingDialog(true)
        call.enqueue(object : HttpCallback<ArrayList<BeanReturnConfig>>(true, true) {

            override fun onSuccess(data: ArrayList<BeanReturnConfig>?) {
                super.onSuccess(data)
                // Checked after super, so the base handling still runs for a response that arrives
                // once the view is detached; only the view updates are skipped.
                if (isDetached()) {
                    return
                }
                getView()?.hideLoading()
                // data may be null; the view stores it as given and builds tags only for a
                // non-null list.
                getView()?.showReturnConfigs(data)

            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached()) {
                    return
                }
                // The toast uses the callback's message, not t; a null or empty message shows no
                // toast, but the dialog is still hidden.
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
                getView()?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                if (isDetached()) {
                    return
                }
                getView()?.hideLoading()
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached()) {
                    return
                }
                getView()?.hideLoading()
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
            }

            override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached()) {
                    return
                }
                getView()?.hideLoading()
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
            }

        })
    }

    /**
     * reason is the code picked in the activity, and the fixed 102 is sent alongside it in every
     * abolish request.
     */
    fun abolishClue(clueId: Int, reason: String?){
        val call: Call<BaseResponse<Any?>> = ServiceCache.getService(CrmApi::class.java).operateClueWithReason(clueId, reason, 102)
        callWhenReady(call)
        getView()?.showLoadingDialog(true)
        call.enqueue(object : HttpCallback<Any?>(true, true) {
            override fun onSuccess(data: Any?) {
                super.onSuccess(data)
                if (isDetached()) {
                    return
                }
                getView()?.hideLoading()
                // Only success reaches onAbolishSuccess. Every failure path leaves the page open
                // with the dialog hidden, so the user can submit again.
                getView()?.onAbolishSuccess()
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached()) {
                    return
                }
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
                getView()?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                if (isDetached()) {
                    return
                }
                getView()?.hideLoading()
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached()) {
                    return
                }
                getView()?.hideLoading()
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
            }

            override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached()) {
                    return
                }
                getView()?.hideLoading()
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
            }

        })
    }


}
