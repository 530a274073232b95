/*
 * Loads pages of year-check records that have not yet been applied for, filtered by the view's
 * search keyword and exclusion string, and feeds them into the view's adapter. loadData builds the
 * request. Each callback first returns early if the presenter is detached, then hides the loading
 * indicator. It then reports the outcome through onLoadComplete, which the paging base uses to
 * decide whether more pages exist.
 */
package com.valronia.inspection.reimbursement.car_list

import com.valronia.recycler.PagingPresenter
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.response.BaseResponse
import com.valronia.customer.api.response.PagingData
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.inspection.InspectionApi
import com.valronia.inspection.bean.BeanReimbursementYearCheckRecord
import retrofit2.Call

class ReimbursementCarListPresenter : PagingPresenter<BeanReimbursementYearCheckRecord, ReimbursementAddCarView>() {
    override fun loadData(page: Int, pageSize: Int) {
        // Only the first page shows the loading dialog; later pages load without it.
        if (isCurrentFirstPage(page)) {
            getView()?.showLoadingDialog(true)
        }
        val keyword: String? = getView()?.getSearchKeyword()
        val excludeCars: String? = getView()?.getExcludeCars()
        val call: Call<BaseResponse<PagingData<BeanReimbursementYearCheckRecord>>> = ServiceCache.getService(InspectionApi::class.java)
            .getUnappliedYearChecks(keyword, excludeCars, page, pageSize)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<PagingData<BeanReimbursementYearCheckRecord>>(true, true) {

            override fun onSuccess(data: PagingData<BeanReimbursementYearCheckRecord>?) {
                if (isDetached()) return
                getView()?.hideLoading()
                // The first page replaces the list, so a new search or refresh drops the old rows;
                // any other page appends to them.
                if (page == firstPage()) {
                    getView().getAdapter()?.replaceItems(data?.result)
                } else {
                    getView().getAdapter()?.addItems(data?.result)
                }
                // The server's total goes to isPageInRange, which decides whether further pages
                // remain.
                onLoadComplete(page, true, isPageInRange(true, data?.total), false)
            }

            override fun onError(t: Throwable) {
                if (isDetached()) return
                getView()?.hideLoading()
                // Of the failure callbacks, only onError passes true as the last onLoadComplete
                // argument; the other three pass false.
                onLoadComplete(page, false, isPageInRange(false, 0), true)
            }

            override fun onCodeFailure(code: Int) {
                if (isDetached()) return
                getView()?.hideLoading()
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }

            override fun onBodyEmpty() {
                if (isDetached()) return
                getView()?.hideLoading()
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }

            override fun onNetworkError() {
                if (isDetached()) return
                getView()?.hideLoading()
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }
        })
    }
}
