/*
 * Fetches departments matching a keyword and reports the outcome to the view. It builds the
 * getDepartments call, passes it to callWhenReady, shows the loading dialog, then enqueues the
 * call. Data, possibly null, goes to showDepartments; the other outcome shows any message as a
 * toast and then calls showLoadError.
 */
package com.valronia.staff.approval.list.filter_department

import android.text.TextUtils
import com.valronia.base.mvp.BasePresenter
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.SimpleHttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.approval.list.ApprovalListApi
import com.valronia.staff.approval.list.bean.BeanDepartment

class DepartmentPresenter : BasePresenter<FilterDepartmentView>() {

    fun loadDepartments(keyword: String?) {
        val call = ServiceCache.getService(ApprovalListApi::class.java).getDepartments(keyword)
        callWhenReady(call)
        view?.showLoadingDialog(true)
        call.enqueue(object : SimpleHttpCallback<ArrayList<BeanDepartment>>(true, true) {
            override fun onData(data: ArrayList<BeanDepartment>?) {
                // Both callbacks return early once detached, so no view is touched after the page
                // is gone.
                if (isDetached) {
                    return
                }

                view?.hideLoading()
                view?.showDepartments(data)
            }

            override fun onResult(code: Int?, msg: Throwable?, callFinished: Boolean) {
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showShort(message)
                }
                view?.showLoadError()
            }
        })
    }
}
