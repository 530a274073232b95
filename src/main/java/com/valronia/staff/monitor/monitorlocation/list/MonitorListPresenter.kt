/*
 * Loads pages of monitored vehicles for MonitorListFragment and sends follow and unfollow requests
 * for single vehicles. loadData picks the endpoint from the view's current tab type and passes
 * along the view's search keyword. Each response either replaces the adapter's items (first page)
 * or appends them, then reports to onLoadComplete. Follow and unfollow show a loading dialog and,
 * on success, call back into the view, which updates its rows and notifies the other tab. Every
 * callback returns early once the presenter is detached, so no view work happens after that.
 */
package com.valronia.staff.monitor.monitorlocation.list

import com.valronia.recycler.PagingPresenter
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.response.PagingData
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.monitor.MonitorApi
import com.valronia.staff.monitor.bean.BeanMonitorList

class MonitorListPresenter : PagingPresenter<BeanMonitorList, MonitorListView>() {

    /**
     * Called by the paging base class with the page to fetch. Tab type 0 is the all-vehicles tab
     * and 1 the followed tab, matching MonitorTabInfo; any other type, or no view, issues no
     * request.
     */
    override fun loadData(page: Int, pageSize: Int) {
        val currTab = view?.currentTab
        val search = view?.searchKeyword

        // 0: 全部车辆, 1: 我的关注
        if (currTab?.type == 0) {
            fetchAllCars(page, pageSize, search)
        } else if (1 == currTab?.type) {
            fetchFollowedCars(page, pageSize, search)
        } else {
            view?.hideLoading()
        }
    }

    /**
     * Pages through all vehicles matching keyword; a null keyword is passed to the API as it is.
     */
    private fun fetchAllCars(page: Int, pageSize: Int, keyword: String?) {
        val call = ServiceCache.getService(MonitorApi::class.java)
            .listAllVehicleInterests(keyword, page, pageSize)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<PagingData<BeanMonitorList>>(true, true) {

            override fun onSuccess(carRes: PagingData<BeanMonitorList>?) {
                if (isDetached) return

                val carList = carRes?.result
                // Comparing with firstPage() decides between replacing and appending, so a refresh
                // discards rows from earlier pages while load-more keeps them.
                if (page == firstPage()) {
                    view.getAdapter()?.replaceItems(carList)
                } else {
                    view.getAdapter()?.addItems(carList)
                }

                // The response total feeds isPageInRange to decide whether more pages follow; the
                // result list goes to the adapter even when it is null.
                onLoadComplete(page, true, isPageInRange(true, carRes?.total), false)
            }

            // onError differs from the other failure callbacks only in the last argument to
            // onLoadComplete, true here and false elsewhere; every failure reports a total of 0.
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

    /**
     * Same flow as fetchAllCars, but against the followed-vehicles endpoint.
     */
    private fun fetchFollowedCars(page: Int, pageSize: Int, keyword: String?) {
        val call = ServiceCache.getService(MonitorApi::class.java)
            .listVehicleInterests(keyword, page, pageSize)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<PagingData<BeanMonitorList>>(true, true) {
            override fun onSuccess(carRes: PagingData<BeanMonitorList>?) {
                if (isDetached) return

                val carList = carRes?.result
                if (page == firstPage()) {
                    view.getAdapter()?.replaceItems(carList)
                } else {
                    view.getAdapter()?.addItems(carList)
                }

                onLoadComplete(page, true, isPageInRange(true, carRes?.total), false)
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

    /**
     * Asks the server to follow the item's vehicle by vehicleId; position and item are handed back
     * unchanged to updateItem on success.
     */
    fun followVehicle(position: Int, item: BeanMonitorList) {
        view?.showLoadingDialog(true)

        val call = ServiceCache.getService(MonitorApi::class.java)
            .startVehicleInterest(item.vehicleId)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<Any>(true, true) {
            override fun onSuccess(t: Any?) {
                if (isDetached) {
                    return
                }
                view?.run {
                    hideLoading()
                    updateItem(position, item)
                }
            }

            override fun onError(t: Throwable) {
                if (isDetached) {
                    return
                }
                view?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                if (isDetached) {
                    return
                }
                // On a failure code the callback's message, if present, is toasted; the other
                // failures only hide the dialog.
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
                view?.hideLoading()
            }

            override fun onBodyEmpty() {
                if (isDetached) {
                    return
                }
                view?.hideLoading()
            }

            override fun onNetworkError() {
                if (isDetached) {
                    return
                }
                view?.hideLoading()
            }
        })
    }

    /**
     * Mirror of followVehicle against endVehicleInterest; on success showItemDetail marks the row
     * unfollowed or removes it, depending on the tab.
     */
    fun unfollowVehicle(position: Int, item: BeanMonitorList) {
        view?.showLoadingDialog(true)

        val call = ServiceCache.getService(MonitorApi::class.java)
            .endVehicleInterest(item.vehicleId)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<Any>(true, true) {
            override fun onSuccess(t: Any?) {
                if (isDetached) {
                    return
                }
                view?.run {
                    hideLoading()
                    showItemDetail(position, item)
                }
            }

            override fun onError(t: Throwable) {
                if (isDetached) {
                    return
                }
                view?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                if (isDetached) {
                    return
                }
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
                view?.hideLoading()
            }

            override fun onBodyEmpty() {
                if (isDetached) {
                    return
                }
                view?.hideLoading()
            }

            override fun onNetworkError() {
                if (isDetached) {
                    return
                }
                view?.hideLoading()
            }
        })
    }
}
