/*
 * Loads the approval-type filter options for a given struct name over the network and hands them
 * to a FilterApprovalTypeView. loadFilterItems builds the call, optionally shows a loading dialog,
 * then enqueues it. The callback hides loading on both paths, then either passes the list, which
 * may be null, to the view, or toasts any message and reports failure.
 */
package com.valronia.staff.approval.list.filter_approval_type

import android.text.TextUtils
import com.valronia.base.mvp.BasePresenter
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.SimpleHttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.approval.list.ApprovalListApi
import com.valronia.staff.approval.list.bean.BeanFilterItem

class FilterApprovalTypePresenter : BasePresenter<FilterApprovalTypeView>() {

    fun loadFilterItems(structName: String, refresh: Boolean) {
        val call = ServiceCache.getService(ApprovalListApi::class.java)
                .getProcessTypes(structName)
        callWhenReady(call)

        // Only a refresh shows the dialog, yet both callbacks call hideLoading whatever the
        // refresh flag was.
        if (refresh) {
            view?.showLoadingDialog(true)
        }

        call.enqueue(object : SimpleHttpCallback<ArrayList<BeanFilterItem>>(true, true) {

            override fun onData(items: ArrayList<BeanFilterItem>?) {
                // The response arrives asynchronously, so once the presenter is detached the
                // result is dropped rather than forwarded to the view.
                if (isDetached) {
                    return
                }

                view?.hideLoading()
                view?.showFilterItems(items)
            }

            override fun onResult(code: Int?, t: Throwable?, success: Boolean) {
                if (isDetached) {
                    return
                }

                view?.hideLoading()

                if (!TextUtils.isEmpty(message)) ToastUtils.showShort(message)

                view?.showRequestFailed()
            }
        })

    }
}
