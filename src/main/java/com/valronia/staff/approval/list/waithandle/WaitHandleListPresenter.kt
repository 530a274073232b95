/*
 * Loads the wait-handle approval list page by page. It uses filters from the view (keyword,
 * creator department, creator, approval type) and sends empty strings for all three time bounds. A
 * successful response posts an EventRecord carrying the to-do task count. The first page replaces
 * the adapter contents, scrolls to the top and shows the total, while later pages are appended.
 * Every callback first returns early if the view has detached. Each failure path hides loading and
 * reports an unsuccessful load to onLoadComplete.
 */
package com.valronia.staff.approval.list.waithandle

import com.valronia.recycler.PagingPresenter
import com.valronia.common.event.EventRecord
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.response.PagingData
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.approval.list.ApprovalListApi
import com.valronia.staff.approval.list.bean.BeanListItemWaitHandle
import org.greenrobot.eventbus.EventBus

class WaitHandleListPresenter : PagingPresenter<BeanListItemWaitHandle, WaitHandleListView>() {

    override fun pageSize(): Int =
        10

    override fun loadData(page: Int, size: Int) {
        // The blocking loading dialog is shown only for the first page while the page is visible.
        // Later pages rely on the list's own load-more state.
        if (isCurrentFirstPage(page) && (view?.isPageVisible() == true)) {
            view?.showLoadingDialog(true)
        }
        val keyword = view?.getKeyword()
        val departmentId = view?.getCreatorStructCode()
        val createId = view?.getCreatorStaffId()
        val recordStartTime = ""
        val recordEndTime = ""
        val completeStartTime = ""
        // Any earlier empty or failure view is hidden before the new request starts.
        view?.emptyViewController?.hide()
        val approvalTypeId = view?.getApprovalTypeCode()
        val apiClient = ServiceCache.getService(ApprovalListApi::class.java)
        // the page size is always 10, whatever size is passed in
        val call = apiClient.getWaitHandlePage(departmentId, approvalTypeId, createId, recordStartTime, recordEndTime, completeStartTime, keyword, page, 10)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<PagingData<BeanListItemWaitHandle>>(true, true) {
            override fun onSuccess(data: PagingData<BeanListItemWaitHandle>?) {
                if (isDetached()) {
                    return
                }
                val taskCount = data?.todoTaskCount ?: 0
                // The server timestamp falls back to 0 when the response or its body is missing.
                // The event is posted before the list is updated.
                val taskCountShowEvent = EventRecord.create(1, taskCount, response?.body()?.timeStamp ?: 0L)
                EventBus.getDefault().post(taskCountShowEvent)
                // The first page replaces the items and resets the scroll position. For example, a
                // total of 23 is shown in the top tip, and later pages add their results to the
                // end.
                if (page == firstPage()) {
                    view?.adapter?.replaceItems(data?.result)
                    view?.scrollToTop()
                    view?.showTopTip(data?.total ?: 0)
                } else {
                    view!!.adapter?.addItems(data?.result)
                }
                // Passes the server total so PagingPresenter can decide whether more pages remain.
                onLoadComplete(page, true, isPageInRange(true, data?.total), false)
            }

            override fun onError(t: Throwable) {
                if (isDetached()) {
                    return
                }
                view?.hideLoading()
                // Unlike the other failure callbacks, a thrown error passes true as the last flag
                // to onLoadComplete.
                onLoadComplete(page, false, isPageInRange(false, 0), true)
            }

            override fun onCodeFailure(code: Int) {
                if (isDetached()) {
                    return
                }
                view?.hideLoading()
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }

            override fun onBodyEmpty() {
                if (isDetached()) {
                    return
                }
                view?.hideLoading()
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }

            override fun onNetworkError() {
                if (isDetached()) {
                    return
                }
                view?.hideLoading()
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }

        })
    }
}
