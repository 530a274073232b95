/*
 * Loads pages of the user's approval requests from ApprovalListApi, using filter values read from
 * the bound ApprovalListMineView. The first page shows a loading dialog when the page is visible.
 * It then replaces the adapter's items, scrolls to the top and shows the total, while later pages
 * are appended. After detach, each callback returns early. Otherwise it hides the loading
 * indicator and reports the outcome through onLoadComplete.
 */
package com.valronia.staff.approval.list.mine

import com.valronia.recycler.PagingPresenter
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.response.PagingData
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.approval.list.ApprovalListApi
import com.valronia.staff.approval.list.bean.BeanListItemMine

class ApprovalListMinePresenter : PagingPresenter<BeanListItemMine, ApprovalListMineView>() {
    protected override fun loadData(page: Int, pageSize: Int) {
        if (isCurrentFirstPage(page)) {
            // The dialog appears only for page one while the page is visible, so load-more and
            // hidden refreshes show none.
            if (getView() != null && getView()!!.isPageVisible()) {
                if (getView() != null) {
                    getView()!!.showLoadingDialog(true)
                }
            }
        }
        // Each filter getter is read at request time, and all of them are null if the view is
        // gone. The page size sent is MAX_PAGE_SIZE, the same value pageSize() returns.
        val call = ServiceCache.getService(ApprovalListApi::class.java)
                .getMyApplyPage(getView()?.getCreatorStructCode(),
                        getView()?.getApprovalTypeCode(),
                        getView()?.getCreatorStaffId(),
                        getView()?.getStartTime(),
                        getView()?.getEndTime(),
                        getView()?.getTimeType(),
                        getView()?.getKeyword(),
                        getView()?.getApprovalStatusCode(),
                        page,
                        MAX_PAGE_SIZE)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<PagingData<BeanListItemMine>>(true, true) {
            public override fun onSuccess(response: PagingData<BeanListItemMine>?) {
                // Once detached, the callback leaves the view untouched.
                if (isDetached()) {
                    return
                }
                if (getView() != null) {
                    getView()!!.hideLoading()
                }
                // Page one replaces the list rather than appending, so a refresh never mixes old
                // and new rows. A null total gives a tip of 0.
                if (page == firstPage()) {
                    getView().getAdapter()?.replaceItems(response?.result)
                    getView().scrollToTop()
                    if (getView() != null) {
                        getView()!!.showTopTip(response?.total ?: 0)
                    }
                } else {
                    getView().getAdapter()?.addItems(response?.result)
                }
                onLoadComplete(page, true, isPageInRange(true, response?.total), false)
            }

            public override fun onError(throwable: Throwable) {
                if (isDetached()) {
                    return
                }
                if (getView() != null) {
                    getView()!!.hideLoading()
                }
                // Handled like the other failures, except that the last onLoadComplete flag is
                // true only here.
                onLoadComplete(page, false, isPageInRange(false, 0), true)
            }

            override fun onCodeFailure(errorCode: Int) {
                if (isDetached()) {
                    return
                }
                if (getView() != null) {
                    getView()!!.hideLoading()
                }
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }

            override fun onBodyEmpty() {
                if (isDetached()) {
                    return
                }
                if (getView() != null) {
                    getView()!!.hideLoading()
                }
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }

            override fun onNetworkError() {
                if (isDetached()) {
                    return
                }
                if (getView() != null) {
                    getView()!!.hideLoading()
                }
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }

        })
    }

    /**
     * Matches the size sent with each request in loadData.
     */
    protected override fun pageSize(): Int {
        return MAX_PAGE_SIZE
    }

    companion object {
        private const val MAX_PAGE_SIZE = 10
    }
}
