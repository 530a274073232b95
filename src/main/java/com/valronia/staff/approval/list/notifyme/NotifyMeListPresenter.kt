/*
 * Loads paged lists of approvals for the notify-me tab, reading every filter value from the
 * attached view before each request. Each page request goes through the approval list service and
 * is passed to callWhenReady before it is enqueued. When the result arrives, the first page
 * replaces the adapter contents and later pages are appended. Every outcome then reports back
 * through onLoadComplete so the paging base class can update its state.
 */
package com.valronia.staff.approval.list.notifyme

import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.response.BaseResponse
import com.valronia.customer.api.response.PagingData
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.recycler.PagingPresenter
import com.valronia.staff.approval.list.ApprovalListApi
import com.valronia.staff.approval.list.bean.BeanListItemNotifyMe
import retrofit2.Call

class NotifyMeListPresenter : PagingPresenter<BeanListItemNotifyMe, NotifyMeListView>() {
    override fun pageSize(): Int =
        PAGE_SIZE

    /**
     * The loading dialog only appears for the first page and only while the page is visible, so
     * load-more and hidden-tab loads stay quiet.
     */
    override fun loadData(page: Int, pageSize: Int) {
        if (isCurrentFirstPage(page)) {
            if (view?.isPageVisible() == true) {
                view?.showLoadingDialog(true)
            }
        }
        // Each filter value is read fresh on every call; a detached view gives null for all of
        // them.
        val creatorStructCode = view?.getCreatorStructCode()
        val approvalTypeCode = view?.getApprovalTypeCode()
        val creatorStaffId = view?.getCreatorStaffId()
        val startTime = view?.getStartTime()
        val endTime = view?.getEndTime()
        val approvalStatusCode = view?.getApprovalStatusCode()
        val timeType = view?.getTimeType()
        val keyword = view?.getKeyword()

        val call: Call<BaseResponse<PagingData<BeanListItemNotifyMe>>> =
            ServiceCache.getService(ApprovalListApi::class.java).getNotifyMePage(
                creatorStructCode, approvalTypeCode, creatorStaffId, startTime,
                endTime, approvalStatusCode, timeType, keyword, page, PAGE_SIZE
            )
        callWhenReady(call)

        call.enqueue(object : HttpCallback<PagingData<BeanListItemNotifyMe>>(true, true) {
            override fun onSuccess(data: PagingData<BeanListItemNotifyMe>?) {
                // Each callback bails out when detached, so a response arriving after the view is
                // gone touches neither the adapter nor the paging state.
                if (isDetached()) {
                    return
                }
                view?.hideLoading()

                // For the first page, the top tip shows the server total, falling back to 0 when
                // the data or its total is null.
                val isFirstPage = page == firstPage()
                if (isFirstPage) {
                    view.getAdapter()?.replaceItems(data?.result)
                    view.scrollToTop()
                    view?.showTopTip(data?.total ?: 0)
                } else {
                    view.getAdapter()?.addItems(data?.result)
                }

                onLoadComplete(page, true, isPageInRange(true, data?.total), false)
            }

            override fun onError(t: Throwable) {
                if (isDetached()) {
                    return
                }
                view?.hideLoading()
                // Only this network-exception path passes true as the last onLoadComplete
                // argument; code failures, empty bodies and network errors pass false.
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

    companion object {
        /**
         * Items per page. It is sent with every request and also returned by pageSize.
         */
        private const val PAGE_SIZE = 10
    }

}
