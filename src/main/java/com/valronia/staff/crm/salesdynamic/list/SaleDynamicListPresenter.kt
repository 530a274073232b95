/*
 * Loads pages of sales dynamics for a paging list built on PagingPresenter. On each call it reads
 * the current visit type, visit method, creation time and keyword from the view. It sends them
 * with page and size to CrmApi.listSalesmenDynamics. A first-page response replaces the adapter's
 * items, while any later page is appended to them. Every callback first returns if the presenter
 * is detached. Otherwise it hides loading and reports the outcome through onLoadComplete.
 */
package com.valronia.staff.crm.salesdynamic.list

import com.valronia.recycler.PagingPresenter
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.response.PagingData
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.crm.CrmApi
import com.valronia.staff.crm.bean.BeanSaleDynamic

class SaleDynamicListPresenter : PagingPresenter<BeanSaleDynamic, SaleDynamicFilterSource>() {

    override fun loadData(page: Int, size: Int) {
        // Filters are read again on every load, so a reload after a filter change sends the new
        // values; with no view attached all four are null.
        val visitType = view?.getVisitType()
        val visitMethod = view?.getVisitMethod()
        val createTime = view?.getCreateTime()
        val keyword = view?.getKeyword()

        // The loading dialog is shown only for the first page; later pages load without it.
        if (isCurrentFirstPage(page)) {
            view?.showLoadingDialog(true)
        }

        // visitMethod is passed before visitType, the reverse of the order in which they are read
        // above.
        val call = ServiceCache.getService(CrmApi::class.java)
                .listSalesmenDynamics(visitMethod,visitType, createTime, keyword, page, size)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<PagingData<BeanSaleDynamic>>(true, true) {
            override fun onSuccess(data: PagingData<BeanSaleDynamic>?) {
                // After detach the view may be gone, so the response is dropped without touching
                // the view or the paging state.
                if (isDetached) {
                    return
                }
                view?.hideLoading()

                // The page is compared with firstPage() rather than a fixed number, so replace
                // versus append follows the base class's numbering.
                val curCall = firstPage()
                if (page == curCall) {
                    // 第一页
                    view!!.adapter?.replaceItems(data?.result)
                } else {
                    view!!.adapter?.addItems(data?.result)
                }
                // On success the response total goes to isPageInRange; failures pass 0 instead.
                onLoadComplete(page, true, isPageInRange(true, data?.total), false)
            }

            override fun onError(t: Throwable) {
                if (isDetached) {
                    return
                }
                view!!.hideLoading()
                // onError is the only path that passes true as the last argument; code failure,
                // empty body and network error all pass false.
                onLoadComplete(page, false, isPageInRange(false, 0), true)
            }

            override fun onCodeFailure(code: Int) {
                if (isDetached) {
                    return
                }
                view!!.hideLoading()
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }

            override fun onBodyEmpty() {
                if (isDetached) {
                    return
                }
                view!!.hideLoading()
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }

            override fun onNetworkError() {
                if (isDetached) {
                    return
                }
                view!!.hideLoading()
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }
        })
    }
}
