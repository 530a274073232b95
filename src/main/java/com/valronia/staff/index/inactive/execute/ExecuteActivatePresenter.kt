/*
 * Sends the activation request for the screen. activateIndex shows a loading dialog, reads the
 * five values from the attached view, builds the IndexApi call and enqueues it. Every callback
 * calls its super first and then hides loading, unless the presenter has been detached. Only
 * success also posts an EventRefresh, shows the server message and closes the page. A code failure
 * only shows the message and leaves the page open.
 */
package com.valronia.staff.index.inactive.execute

import com.valronia.base.mvp.BasePresenter
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.response.BaseResponse
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.index.IndexApi
import com.valronia.staff.index.event.EventRefresh
import org.greenrobot.eventbus.EventBus
import retrofit2.Call

class ExecuteActivatePresenter : BasePresenter<ExecuteActivateView>() {

    fun activateIndex() {

        getView()?.showLoadingDialog(true)

        val indexApi = ServiceCache.getService<IndexApi>(IndexApi::class.java!!)

        // If the view is gone, each argument is null. The activity checks all five before calling
        // this method.
        val call: Call<BaseResponse<Any>> = indexApi.activateIndex(
                getView()?.getInactiveId(),
                getView()?.getIndexPropertyValue(),
                getView()?.getActivateSuccessDate(),
                getView()?.getExpiryDate(),
                getView()?.getFirstImageUrl()
        )

        callWhenReady(call)

        call.enqueue(object : HttpCallback<Any>(true, true) {

            override fun onSuccess(result: Any?) {
                super.onSuccess(result)

                // Checked after super so the base handling still runs, but a detached view is
                // never touched.
                if (isDetached) return

                getView()?.hideLoading()

                // Posted before closePage so subscribers to EventRefresh can reload.
                EventBus.getDefault().post(EventRefresh.create())

                if (message?.isNotEmpty() == true) {
                    ToastUtils.showShort(message)
                }

                getView()?.closePage()

            }

            override fun onError(e: Throwable) {
                super.onError(e)
                if (isDetached) return

                getView()?.hideLoading()

            }

            override fun onCodeFailure(errorCode: Int) {
                super.onCodeFailure(errorCode)
                if (isDetached) return

                getView()?.hideLoading()

                // The toast appears only when the response carries a non-empty message.
                if (message?.isNotEmpty() == true) {
                    ToastUtils.showShort(message)
                }
            }

            // Empty bodies and network errors only clear the loading dialog here.
            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached) return

                getView()?.hideLoading()
            }

            override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached) return

                getView()?.hideLoading()

            }

        })

    }
}
