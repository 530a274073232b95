/*
 * Loads a reimbursement's detail one page at a time through the paging base class. The view
 * supplies the reimbursement id. The first page renders the whole detail and closes the dialog,
 * and later pages only append year-check records to the view's adapter. Each callback that runs
 * while the presenter is still attached hides loading and ends in onLoadComplete, so the base
 * class can settle its paging state.
 */
package com.valronia.inspection.reimbursement.detail

import com.valronia.recycler.PagingPresenter
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.inspection.InspectionApi
import com.valronia.inspection.bean.BeanReimbursementDetail
import com.valronia.inspection.bean.BeanReimbursementYearCheckRecord

class ReimbursementDetailPresenter : PagingPresenter<BeanReimbursementYearCheckRecord, ReimbursementDetailView>() {

    override fun loadData(page: Int, pageSize: Int) {
        // Without an id, no request is sent and onLoadComplete is not called for this page.
        val reimbursementId = view?.getReimbursementId() ?: return

        // Only the first page shows the blocking dialog; pages loaded later run without it.
        if (isCurrentFirstPage(page)) {
            view?.showLoadingDialog(true)
        }

        val call = ServiceCache.getService(InspectionApi::class.java)
            .getReimbursementDetail(reimbursementId, page, pageSize)
        callWhenReady(call)

        call.enqueue(object : HttpCallback<BeanReimbursementDetail>(true, true) {
            override fun onSuccess(detail: BeanReimbursementDetail?) {
                // The response can arrive after the view is gone, so every callback returns early
                // when detached.
                if (isDetached) return
                view?.hideLoading()
                val yearCheckPage = detail?.vehicleYearcheckRecordDTOPage
                // A missing page, or a result that is not an ArrayList, becomes an empty list, so
                // the adapter never receives null.
                val result = yearCheckPage?.result as? ArrayList<BeanReimbursementYearCheckRecord> ?: ArrayList()
                if (page != firstPage()) {
                    view!!.getAdapter()?.addItems(result)
                } else {
                    view?.showDetail(detail)
                    view?.hideCommonDialog()
                }
                onLoadComplete(page, true, isPageInRange(true, yearCheckPage?.total), false)
            }

            override fun onError(t: Throwable) {
                if (isDetached) return
                view?.hideLoading()
                // The last argument is true only here, which sets a thrown error apart from the
                // code-failure and empty-body cases below.
                onLoadComplete(page, false, isPageInRange(false, 0), true)
            }

            override fun onCodeFailure(code: Int) {
                if (isDetached) return
                view?.hideLoading()
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }

            override fun onBodyEmpty() {
                if (isDetached) return
                view?.hideLoading()
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }
        })
    }
}
