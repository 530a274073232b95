package com.valronia.staff.index.components.issue

import android.text.TextUtils
import com.valronia.base.mvp.BasePresenter
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.SimpleHttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.index.IndexApi
import com.valronia.staff.index.bean.BeanIssue

class IssueListPresenter : BasePresenter<IssueListView>() {

    fun loadIssues(cityCode: String?, companyId: String?, useType: String?, keyword: String?) {
        val call = ServiceCache.getService(IndexApi::class.java).getNoCompleteReceiveForms(
            cityCode, companyId, useType, keyword
        )

        callWhenReady(call)
        view?.showLoadingDialog(true)

        // A null body means no data, not an error. In onResult, a network error selects the error
        // view and anything else selects no-data, after any server message is toasted. Both callbacks stop
        // once detached, so late responses skip a destroyed view.
        call?.enqueue(object : SimpleHttpCallback<ArrayList<BeanIssue>>(true, true) {
            override fun onData(result: ArrayList<BeanIssue>?) {
                if (isDetached) return
                view?.hideLoading()
                if (result != null) {
                    view?.showIssues(result)
                } else {
                    view?.showEmpty()
                }
            }

            override fun onResult(code: Int?, t: Throwable?, isNetworkError: Boolean) {
                if (isDetached) return
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showShort(message)
                }
                view?.hideLoading()
                if (isNetworkError) {
                    view?.showLoadError()
                } else {
                    view?.showEmpty()
                }
            }
        })
    }
}
