/*
 * Fetches the paged customer list for the client picker, filtered by the keyword that the attached
 * view supplies. Each loadData call reads the keyword when the request is made and asks for one
 * page of pageSize rows. When the request answers, the rows are written into the view's adapter
 * and the outcome goes to onLoadComplete. Every callback first returns if the view has been
 * detached, so a late response never touches a closed screen.
 */
package com.valronia.staff.longrent.order.list.client

import com.valronia.recycler.PagingPresenter
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.response.PagingData
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.longrent.LongRentApi
import com.valronia.staff.longrent.bean.BeanClientInfo

class ClientListLoader : PagingPresenter<BeanClientInfo, ClientKeywordProvider>() {

    override fun loadData(page: Int, pageSize: Int) {
        val keywordProvider = getView()

        // The keyword is null when no view is attached or no filter was typed, and that null is
        // passed to listCustomersByPage as it is.
        val keyword = keywordProvider?.keyword
        val call = ServiceCache.getService(LongRentApi::class.java).listCustomersByPage(page, pageSize, keyword)
        callWhenReady(call)

        call.enqueue(object : HttpCallback<PagingData<BeanClientInfo>>(true, true) {
            override fun onSuccess(result: PagingData<BeanClientInfo>?) {
                if (isDetached()) {
                    return
                }
                getView()?.hideLoading()

                // The first page replaces the list, so a refresh or a new keyword drops the old
                // rows; later pages are appended.
                if (page == firstPage()) {
                    getView().getAdapter()?.replaceItems(result?.result)
                } else {
                    getView().getAdapter()?.addItems(result?.result)
                }

                onLoadComplete(page, true, isPageInRange(true, result?.total), false)
            }

            override fun onError(t: Throwable) {
                if (isDetached()) {
                    return
                }
                getView()?.hideLoading()
                // All failure paths pass a zero total to isPageInRange; only onError sets the last
                // argument of onLoadComplete to true.
                onLoadComplete(page, false, isPageInRange(false, 0), true)
            }

            override fun onCodeFailure(code: Int) {
                if (isDetached()) {
                    return
                }
                getView()?.hideLoading()
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }

            override fun onBodyEmpty() {
                if (isDetached()) {
                    return
                }
                getView()?.hideLoading()
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }

            override fun onNetworkError() {
                if (isDetached()) {
                    return
                }
                getView()?.hideLoading()
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }


        })
    }

    override fun pageSize(): Int {
        return 20
    }

    companion object
}
