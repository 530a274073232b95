/*
 * Fetches one page of search results each time loadData runs, reading every request parameter from
 * the attached SearchView at that moment. The first page replaces the adapter's items and later
 * pages append to them. Every outcome, success or failure, reports back through onLoadComplete
 * with whether more pages remain.
 */
package com.valronia.staff.crm.search

import com.valronia.recycler.PagingPresenter
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.response.PagingData
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.crm.CrmApi
import com.valronia.staff.crm.bean.BeanSearch

class SearchPresenter : PagingPresenter<BeanSearch, SearchView>() {

    override fun loadData(page: Int, pageSize: Int) {
        // view!! throws if this runs with no view attached, while the keyword is read with ?. and
        // may be null.
        val searchType = view!!.searchType
        val keyword = view?.keyword
        val searchVisit = view!!.searchVisit
        val callRecord = view!!.isCallRecord
        val call = ServiceCache.getService(CrmApi::class.java)
            .searchDynamicEdit(searchType, keyword, searchVisit, callRecord, page, 15)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<PagingData<BeanSearch>>(true, true) {
            override fun onSuccess(data: PagingData<BeanSearch>?) {
                // The response arrives asynchronously, and after detaching, view!! would throw, so
                // each callback returns early in that case.
                if (isDetached) return
                val result = data?.result
                // For example, the first page after a new keyword replaces the old rows rather
                // than mixing with them, while page two appends.
                if (page == firstPage()) {
                    view!!.getAdapter()?.replaceItems(result)
                } else {
                    view!!.getAdapter()?.addItems(result)
                }
                // The server's total is passed to isPageInRange to decide whether more pages
                // exist. The failure paths pass 0 instead.
                onLoadComplete(page, true, isPageInRange(true, data?.total), false)
            }

            override fun onError(t: Throwable) {
                if (isDetached) return
                onLoadComplete(page, false, isPageInRange(false, 0), true)
            }

            override fun onCodeFailure(code: Int) {
                if (isDetached) return
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }

            override fun onBodyEmpty() {
                if (isDetached) return
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }

            override fun onNetworkError() {
                if (isDetached) return
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }
        })
    }
}
