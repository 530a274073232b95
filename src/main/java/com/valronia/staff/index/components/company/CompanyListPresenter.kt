package com.valronia.staff.index.components.company

import android.text.TextUtils
import com.valronia.base.mvp.BasePresenter
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.SimpleHttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.index.IndexApi
import com.valronia.staff.index.bean.BeanCompany

class CompanyListPresenter : BasePresenter<CompanyListView>() {

    fun loadCompanies(name: String?, struct_type_id: String?) {
        // the second request argument is always sent empty
        val call = ServiceCache.getService(IndexApi::class.java).getStructAssetList(
            name, "", true
        )

        callWhenReady(call)
        view?.showLoadingDialog(true)

        // A null body counts as no data, not as an error. onResult covers the other outcomes: a
        // network error selects the error view, and anything else selects no-data. Any server message is
        // toasted first. Both callbacks return early once detached, so late responses never touch
        // a destroyed view.
        call?.enqueue(object : SimpleHttpCallback<ArrayList<BeanCompany>>(true, true) {
            override fun onData(result: ArrayList<BeanCompany>?) {
                if (isDetached) return
                view?.hideLoading()
                if (result != null) {
                    view?.showCompanies(result)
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
