/*
 * Loads garages page by page from the listGarages endpoint, using filters that it reads from the
 * view at the moment of each request. A response for the first page replaces the adapter's list,
 * and later pages are appended to it. Every outcome ends in onLoadComplete, so the paging base
 * class can close the refresh or load-more state. Each callback first returns if the presenter is
 * already detached.
 */
package com.valronia.staff.maintenance.select.factory

import com.valronia.recycler.PagingPresenter
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.response.PagingData
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.maintenance.MaintenanceApi
import com.valronia.staff.maintenance.bean.BeanFactoryItem

/**
 * <p>
 * Function：工厂列表Presenter
 * <p>
 */
class FactoryListPresenter : PagingPresenter<BeanFactoryItem, FactorySelectView>() {

    override fun loadData(page: Int, pageSize: Int) {
        // The city code may be null, and the supplier type falls back to 0 when no view is
        // attached; all filters reflect the view's state when this call is made.
        val call = ServiceCache.getService(MaintenanceApi::class.java).listGarages(
                page,
                20, // page size
                view?.getGarageCityCode(),
                view?.getSupplierType() ?: 0,
                view?.getFactoryName())
        callWhenReady(call)
        call.enqueue(object : HttpCallback<PagingData<BeanFactoryItem>>(true, true) {
            override fun onSuccess(data: PagingData<BeanFactoryItem>?) {
                // Guards against touching a view that is gone when a late response arrives.
                if (isDetached) {
                    return
                }
                // For example, a pull-to-refresh or a new search loads firstPage(), so the old
                // rows are replaced rather than kept with new ones after them.
                if (page == firstPage()) {
                    view?.getAdapter()?.replaceItems(data?.result)
                } else {
                    view?.getAdapter()?.addItems(data?.result)
                }
                // Passes the response total, which may be null, to the base class along with the
                // success flag.
                onLoadComplete(page, true, isPageInRange(true, data?.total), false)
            }

            override fun onError(t: Throwable) {
                if (isDetached) {
                    return
                }
                // Only a thrown error passes true as the last argument; code failures, empty
                // bodies and network errors pass false.
                onLoadComplete(page, false, isPageInRange(false, 0), true)
            }

            override fun onCodeFailure(code: Int) {
                if (isDetached) {
                    return
                }
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }

            override fun onBodyEmpty() {
                if (isDetached) {
                    return
                }
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }

            override fun onNetworkError() {
                if (isDetached) {
                    return
                }
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }

        })
    }

    companion object
}
