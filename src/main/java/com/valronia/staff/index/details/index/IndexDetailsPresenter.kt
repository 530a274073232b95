/*
 * Loads one index detail for IndexDetailsView. loadIndexDetail builds the API call, shows a
 * loading dialog and enqueues the request. On success it hides the loading and passes the data to
 * showDetails, or calls showLoadError when the data is null. On failure it toasts any message and
 * calls showLoadError. Both callbacks return early once the presenter is detached.
 */
package com.valronia.staff.index.details.index

import com.valronia.base.mvp.BasePresenter
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.SimpleHttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.index.IndexApi
import com.valronia.staff.index.bean.BeanIndexDetail

class IndexDetailsPresenter : BasePresenter<IndexDetailsView>() {


    fun loadIndexDetail(id: String) {
        val call = ServiceCache.getService(IndexApi::class.java).getIndexDetail(id)
        callWhenReady(call)
        // The dialog is shown before enqueueing; each callback path below hides it.
        getView()?.showLoadingDialog(true)
        call?.enqueue(object : SimpleHttpCallback<BeanIndexDetail>(true, true) {
            override fun onData(t: BeanIndexDetail?) {
                handleDetail(t)
            }

            fun handleDetail(data: BeanIndexDetail?) {
                // Stops the callback from reaching a view that has already been detached.
                if (isDetached) return
                getView()?.hideLoading()
                if (data == null) {
                    getView()?.showLoadError()
                } else {
                    getView()?.showDetails(data)
                }
            }

            // Failure path: a non-empty message is toasted, and showLoadError is always called.
            override fun onResult(responseCode: Int?, throwable: Throwable?, hasSubErrors: Boolean) {
                if (isDetached) return
                getView()?.hideLoading()
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message!!)
                }
                getView()?.showLoadError()
            }

        })
    }

}
