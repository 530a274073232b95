/*
 * Loads pages of pick-up orders for the staff list and claims a single order. loadData reads the
 * search text and list kind from the attached view and requests one page. On success it replaces
 * the adapter items for the first page or appends them for later pages, then reports completion to
 * the paging base class. Every callback returns early once the presenter is detached, so no view
 * is touched after that. checkAndPickUp sends a bill number for confirmation and hands any result
 * other than an explicit false back to the view.
 */
package com.valronia.staff.pickup.list

import com.valronia.recycler.PagingPresenter
import com.valronia.core.AppContextHolder
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.response.PagingData
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.StaffApi
import com.valronia.staff.R
import com.valronia.staff.bean.PickUpOrder

class PickUpListPresenter : PagingPresenter<PickUpOrder, PickUpListView>() {
    override fun loadData(page: Int, pageSize: Int) {
        val searchText = view?.getSearchText()
        // Action is 1 on the delivery list and also when no view is attached, since null is not false;
        // otherwise 2.
        val action = if (view?.isDeliveryList() != false) 1 else 2

        val call = ServiceCache.getService(StaffApi::class.java)
            .getHomeCarList(searchText, action, page, pageSize)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<PagingData<PickUpOrder>>(true, true) {
            override fun onSuccess(data: PagingData<PickUpOrder>?) {
                if (isDetached) return
                // The first page replaces what the adapter holds, so a new search or refresh does
                // not stack onto old rows; later pages append.
                if (page == firstPage()) {
                    view.adapter?.replaceItems(data?.result)
                } else {
                    view.adapter?.addItems(data?.result)
                }
                // Success is the only path that passes the server total into the range check;
                // every failure path passes 0.
                onLoadComplete(page, true, isPageInRange(true, data?.total), false)
            }

            override fun onError(t: Throwable) {
                if (isDetached) return
                // onError is the only failure callback that passes true as the last flag; code
                // failures, empty bodies and network errors pass false.
                onLoadComplete(page, false, isPageInRange(false, 0), true)
            }

            override fun onCodeFailure(code: Int) {
                if (isDetached) return
                onLoadComplete(page, false, isPageInRange(false, 0), false)
                val msg = message
                if (!msg.isNullOrEmpty()) {
                    ToastUtils.showShort(msg)
                }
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

    fun checkAndPickUp(orderNo: String, billNo: String, userName: String?) {
        view?.isDeliveryList()
        val call = ServiceCache.getService(StaffApi::class.java)
            .confirmSendOrGainCar(billNo)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<Boolean>(true, true) {
            override fun onSuccess(b: Boolean?) {
                if (isDetached) return
                // Only an explicit false stops here with a toast; a null result still reaches
                // onClaimResult as false.
                if (b == false) {
                    ToastUtils.showShort(
                        message ?: AppContextHolder.getString(R.string.pickup_has_reception)
                    )
                    return
                }
                view?.onClaimResult(orderNo, billNo, userName, b ?: false)
            }

            override fun onCodeFailure(code: Int) {
                if (isDetached) return
                // Code failures toast only a non-empty server message and never call
                // onClaimResult.
                message?.takeIf { it.isNotEmpty() }?.let { ToastUtils.showShort(it) }
            }
        })
    }
}
