/*
 * Requests the approval status list through ApprovalListApi and reports the outcome to
 * ApprovalListView. A loading dialog is shown before the call is queued. A non-empty list goes to
 * onFilterItemsLoaded, while a null or empty list, or any onResult callback, ends in showEmpty.
 * Both callbacks return without touching the view once the presenter is detached.
 */
package com.valronia.staff.approval.list

import com.valronia.base.mvp.BasePresenter
import com.valronia.customer.api.callback.SimpleHttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.approval.list.bean.BeanFilterItem

class ApprovalListPresenter : BasePresenter<ApprovalListView>() {

    /** 获取审批列表页面筛选的状态 */
    fun loadFilterItems() {
        val call = ServiceCache.getService(ApprovalListApi::class.java).getApplyStatusList()
        callWhenReady(call)
        view?.showLoadingDialog(true)
        call.enqueue(object : SimpleHttpCallback<ArrayList<BeanFilterItem>>(true, true) {
            override fun onData(data: ArrayList<BeanFilterItem>?) {
                handleFilterItems(data)
            }

            private fun handleFilterItems(data: ArrayList<BeanFilterItem>?) {
                if (isDetached()) {
                    return
                }
                view?.hideLoading()
                // isNullOrEmpty smart-casts data to non-null, which lets the call below pass it
                // on.
                if (data.isNullOrEmpty()) {
                    view?.showEmpty()
                    return
                }
                view?.onFilterItemsLoaded(data)
            }

            override fun onResult(code: Int?, t: Throwable?, headResult: Boolean) {
                if (isDetached()) {
                    return
                }
                view?.apply {
                    hideLoading()
                    showEmpty()
                }
            }
        })
    }
}
