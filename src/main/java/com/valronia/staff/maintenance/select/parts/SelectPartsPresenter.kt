/*
 * Loads one page of repair parts for the selection screen. loadData reads the search text, charge
 * type and work order number from the view and sends listRepairParts. On success it fills the
 * view's adapter and commonly used list, then reports to the paging base class through
 * onLoadComplete.
 */
package com.valronia.staff.maintenance.select.parts

import com.valronia.recycler.PagingPresenter
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.response.BaseResponse
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.maintenance.MaintenanceApi
import com.valronia.staff.maintenance.bean.BeanRepairPartsConfig
import com.valronia.staff.maintenance.bean.PagingDataForEntity
import retrofit2.Call

class SelectPartsPresenter : PagingPresenter<BeanRepairPartsConfig.BeanPartsItem, SelectPartsView>() {
    override fun loadData(page: Int, size: Int) {

        // With no view attached, the charge type falls back to 0 and the other two values to null.
        val searchText = view?.getSearchText()
        val chargeType = view?.getChargeType() ?: 0
        val constructionNo = view?.getConstructionNo()
        // The page size sent is always 20, whatever size is passed in.
        val call: Call<BaseResponse<PagingDataForEntity<BeanRepairPartsConfig.BeanPartsItem>>> = ServiceCache.getService(MaintenanceApi::class.java).listRepairParts(
                page, 20, searchText,chargeType,constructionNo)
        callWhenReady(call)

        call.enqueue(object : HttpCallback<PagingDataForEntity<BeanRepairPartsConfig.BeanPartsItem>>(true, true) {
            override fun onSuccess(resp: PagingDataForEntity<BeanRepairPartsConfig.BeanPartsItem>?) {
                // Each callback returns early once the presenter is detached, so a late response
                // does not reach the view.
                if (isDetached) {
                    return
                }
                // The first page replaces what the adapter holds, as after a new search, while
                // later pages append; page 2 adds its items after page 1.
                if (page == firstPage()) {
                    view.getAdapter()?.replaceItems(resp?.result?.pageList)
                }else{
                    view.getAdapter()?.addItems(resp?.result?.pageList)
                }
                view?.showFrequentlyList(resp?.result?.frequentlyList)
                onLoadComplete(page, true, isPageInRange(true, resp?.total), false)
            }

            override fun onError(t: Throwable) {
                if (isDetached) {
                    return
                }
                // An exception is the only failure that passes true as the last argument; code
                // failures, empty bodies and network errors pass false.
                onLoadComplete(page, false,isPageInRange(false, 0), true)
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
}
