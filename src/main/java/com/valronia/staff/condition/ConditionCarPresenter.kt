/*
 * Loads one page of cars waiting for hostling for the staff key the view supplies, and hands the
 * outcome to the paging base class. A first page replaces the adapter's items and closes the
 * common dialog, while later pages append. Each callback returns early once the presenter is
 * detached, and every path ends in onLoadComplete, so the paging state is settled whether the
 * request succeeds or fails.
 */
package com.valronia.staff.condition

import com.valronia.recycler.PagingPresenter
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.response.PagingData
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.StaffApi
import com.valronia.staff.bean.ConditionCar

class ConditionCarPresenter : PagingPresenter<ConditionCar, ConditionCarView>() {

    override fun loadData(page: Int, pageSize: Int) {
        val request = ServiceCache.getService<StaffApi>(StaffApi::class.java)
                .getWaitHostlingCarList(view.getStaffKey(), page, pageSize)
        callWhenReady(request)
        request.enqueue(object : HttpCallback<PagingData<ConditionCar>>(true, true) {
            // A null data or null result is passed on as null to replaceItems or addItems;
            // data?.total is the only place the server's total reaches isPageInRange.
            override fun onSuccess(data: PagingData<ConditionCar>?) {
                if (isDetached) return
                if (page == firstPage()) {
                    view.adapter?.replaceItems(data?.result)
                    view.hideCommonDialog()
                } else {
                    view.adapter?.addItems(data?.result)
                }
                onLoadComplete(page, true, isPageInRange(true, data?.total), false)
            }

            override fun onError(t: Throwable) {
                if (isDetached) return
                if (page == firstPage()) view.hideCommonDialog()
                // Only onError passes true as the last onLoadComplete argument; the code-failure,
                // empty-body and network-error paths pass false and otherwise match it.
                onLoadComplete(page, false, isPageInRange(false, 0), true)
            }

            override fun onCodeFailure(code: Int) {
                if (isDetached) return
                if (page == firstPage()) view.hideCommonDialog()
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }

            override fun onBodyEmpty() {
                if (isDetached) return
                if (page == firstPage()) view.hideCommonDialog()
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }

            override fun onNetworkError() {
                if (isDetached) return
                if (page == firstPage()) view.hideCommonDialog()
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }
        })
    }
}
