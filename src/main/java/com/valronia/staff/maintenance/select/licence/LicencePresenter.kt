/*
 * Loads pages of vehicle records that match the licence text currently entered in the view, and
 * feeds them into the view's adapter. PagingPresenter calls loadData with a page number, and the
 * request is queued asynchronously. Every callback outcome ends in onLoadComplete, so the paging
 * state and the refresh controls can settle. The first page replaces the list, and later pages are
 * appended to it.
 */
package com.valronia.staff.maintenance.select.licence

import com.valronia.recycler.PagingPresenter
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.response.PagingData
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.maintenance.MaintenanceApi
import com.valronia.staff.maintenance.bean.BeanCarConfig

class LicencePresenter : PagingPresenter<BeanCarConfig, SelectLicenceView>() {

    override fun loadData(page: Int, pageSize: Int) {
        // The licence is read on every load, so a refresh after typing searches the new text; it
        // is null when no view is attached.
        val licence = view?.getLicence()
        val call = ServiceCache.getService(MaintenanceApi::class.java).searchVehicles(page, 20, licence)

        callWhenReady(call)
        call.enqueue(object : HttpCallback<PagingData<BeanCarConfig>>(true, true) {
            override fun onSuccess(data: PagingData<BeanCarConfig>?) {
                // Results that arrive after the view has gone are dropped, because the code below
                // dereferences view.
                if (isDetached) {
                    return
                }
                // Replacing on the first page keeps a new search or refresh from stacking its
                // results under stale ones.
                if (page == firstPage()) {
                    view.adapter?.replaceItems(data?.result)
                } else {
                    view.adapter?.addItems(data?.result)
                }
                onLoadComplete(page, true, isPageInRange(true, data?.total), false)
            }

            override fun onError(t: Throwable) {
                if (isDetached) {
                    return
                }
                // Only this error path passes true as the last argument; the code-failure,
                // empty-body and network-error paths pass false.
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
