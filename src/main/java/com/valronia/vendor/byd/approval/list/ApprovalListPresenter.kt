/*
 * Loads one page of approvals for the type the view reports and feeds the items into the view's
 * adapter. PagingPresenter calls loadData with a page number and page size. A successful response
 * either replaces or extends the list. Every outcome, success or failure, ends in onLoadComplete,
 * so the fragment can stop its refresh or load-more animation.
 */
package com.valronia.vendor.byd.approval.list

import com.valronia.recycler.PagingPresenter
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.response.PagingData
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.vendor.byd.BydApi
import com.valronia.vendor.byd.bean.BeanApprovalList

class ApprovalListPresenter : PagingPresenter<BeanApprovalList, ApprovalListView>() {

    override fun loadData(page: Int, pageSize: Int) {
        // Falls back to type 0 when no view is attached.
        val approvalType = getView()?.getApprovalType() ?: 0
        val call = ServiceCache.getService(BydApi::class.java)
            .getApprovalList(approvalType, page, pageSize)
        // The call is handed to callWhenReady before it is enqueued.
        callWhenReady(call)
        call.enqueue(object : HttpCallback<PagingData<BeanApprovalList>>(true, true) {
            override fun onSuccess(data: PagingData<BeanApprovalList>?) {
                // Each callback returns early once the presenter is detached, so a late response
                // does not reach a view that is gone.
                if (isDetached()) return
                val items = data?.result
                val code = firstPage()
                // The list is replaced when the page equals the value from firstPage. Any
                // other page is appended.
                if (page == code) {
                    getView().getAdapter()?.replaceItems(items)
                } else {
                    getView().getAdapter()?.addItems(items)
                }
                // The response total goes to isPageInRange, and its result is passed on to
                // onLoadComplete along with the page and the success flag.
                onLoadComplete(page, true, isPageInRange(true, data?.total), false)
            }

            override fun onCodeFailure(code: Int) {
                if (isDetached()) return
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }

            override fun onError(t: Throwable) {
                if (isDetached()) return
                // Only onError passes true as the last argument; the code-failure, empty-body and
                // network-error callbacks pass false.
                onLoadComplete(page, false, isPageInRange(false, 0), true)
            }

            override fun onBodyEmpty() {
                if (isDetached()) return
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }

            override fun onNetworkError() {
                if (isDetached()) return
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }
        })
    }

}
