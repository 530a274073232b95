/*
 * Loads done approvals in pages of 10 from ApprovalListApi.getDonePage, reading every filter value
 * from the view at request time so each page uses the current filters. When a request succeeds for
 * the first page, the adapter contents are replaced, the list scrolls to the top and the total
 * count is shown. When it succeeds for a later page, the items are appended instead. Each callback
 * returns early once detached, hides the loading indicator and reports the outcome through
 * onLoadComplete.
 */
package com.valronia.staff.approval.list.done

import com.valronia.recycler.PagingPresenter
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.response.PagingData
import com.valronia.staff.approval.list.ApprovalListApi
import com.valronia.staff.approval.list.bean.BeanListItemDone

/**
 * 已办审批presenter
 */

class ApprovalListDonePresenter : PagingPresenter<BeanListItemDone, ApprovalListDoneView>() {

    override fun loadData(page: Int, pageSize: Int) {
        // The blocking loading dialog appears only for a first-page load while the page is
        // visible, so load-more requests run without it.
        if (isCurrentFirstPage(page) && view?.isPageVisible() == true) {
            view?.showLoadingDialog(true)
        }
        val structCode = view?.getCreatorStructCode()
        val approvalTypeCode = view?.getApprovalTypeCode()
        val staffId = view?.getCreatorStaffId()
        val startTime = view?.getStartTime()
        val endTime = view?.getEndTime()
        val approvalStatusCode = view?.getApprovalStatusCode()
        val timeType = view?.getTimeType()
        val keyword = view?.getKeyword()
        // The page size argument is the literal 10, which must stay equal to pageSize().
        val call =
            ServiceCache.getService(ApprovalListApi::class.java).getDonePage(
                structCode,
                approvalTypeCode,
                staffId,
                startTime,
                endTime,
                approvalStatusCode,
                timeType,
                keyword,
                page,
                10
            )
        callWhenReady(call)

        call.enqueue(object : HttpCallback<PagingData<BeanListItemDone>>(true, true) {
            override fun onSuccess(data: PagingData<BeanListItemDone>?) {
                if (isDetached()) {
                    return
                }
                view?.hideLoading()
                val currentPage = firstPage()
                // Any page other than firstPage(), for example the second page after a load-more,
                // is appended rather than replacing the list.
                if (page == currentPage) {
                    view.adapter?.replaceItems(data?.result)
                    view.scrollToTop()
                    view?.showTopTip(data?.total ?: 0)
                } else {
                    view.adapter?.addItems(data?.result)
                }

                // On success, the server total feeds isPageInRange. The failure paths below pass
                // false and 0 instead.
                onLoadComplete(page, true, isPageInRange(true, data?.total), false)
            }

            override fun onError(t: Throwable) {
                if (isDetached()) {
                    return
                }
                view?.hideLoading()
                // Only the onError path passes true as the last argument to onLoadComplete, while
                // the other failure paths pass false.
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

    override fun pageSize(): Int = 10

}
