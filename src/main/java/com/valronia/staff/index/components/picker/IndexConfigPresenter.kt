/*
 * Fetches the index config from IndexApi and reports to the attached IndexPickerView. It shows a
 * loading dialog while the request runs, then calls showData for a non-null body or showEmpty
 * otherwise.
 */
package com.valronia.staff.index.components.picker

import android.text.TextUtils
import com.valronia.base.mvp.BasePresenter
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.SimpleHttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.index.IndexApi
import com.valronia.staff.index.bean.BeanIndexConfig

class IndexConfigPresenter : BasePresenter<IndexPickerView>() {
    /**
     * 查询指标配置信息
     */
    fun loadIndexConfig() {
        val call = ServiceCache.getService(IndexApi::class.java).getIndexConfig()
        callWhenReady(call)

        // The dialog is shown after the call is built and before it is enqueued, and both callback
        // paths hide it.
        getView()?.showLoadingDialog(true)

        call.enqueue(object : SimpleHttpCallback<BeanIndexConfig>(true, true) {
            override fun onResult(code: Int?, t: Throwable?, hasData: Boolean) {
                // Both callbacks return early when isDetached reports true, leaving the view
                // untouched.
                if (isDetached()) return

                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showShort(message)
                }

                getView()?.hideLoading()
                // On this path showEmpty runs after any message toast, so in BasePickerSheet the
                // sheet closes.
                getView()?.showEmpty()
            }

            override fun onData(data: BeanIndexConfig?) {
                handleConfig(data)
            }

            private fun handleConfig(config: BeanIndexConfig?) {
                if (isDetached()) return

                getView()?.hideLoading()

                if (config == null) {
                    getView()?.showEmpty()
                } else {
                    getView()?.showData(config)
                }
            }
        })
    }
}
