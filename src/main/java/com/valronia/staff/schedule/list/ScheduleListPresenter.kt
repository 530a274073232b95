/*
 * Loads pages of schedule items and runs the receiving check for a tapped item, both as enqueued
 * CarScheduleApi calls handled by HttpCallback. loadData takes the search text and receiving
 * status from the view at call time, and each of its callbacks hides loading, stops if the
 * presenter is detached, then reports the page's outcome to onLoadComplete. checkReceiving reports
 * to the view's onReceivingChecked only on success or on a server code failure. Its other failures
 * only hide the loading dialog, so the fragment neither navigates nor reloads.
 */
package com.valronia.staff.schedule.list

import com.valronia.recycler.PagingPresenter
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.response.PagingData
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.schedule.CarScheduleApi
import com.valronia.staff.schedule.bean.ScheduleCarItem

/**
 * 调度列表-订单
 */
class ScheduleListPresenter : PagingPresenter<ScheduleCarItem, ScheduleCarView>() {

    /**
     * A refresh or reload arrives here with the first page, and loadMore with the following page.
     */
    override fun loadData(page: Int, limit: Int) {
        // With no view attached, the search text is null and the receiving status falls back to 10,
        // the value used for dispatch type 0.
        val scheduleCall = ServiceCache.getService(CarScheduleApi::class.java)
                .listSchedules(
                        getView()?.getSearchStr(),
                        page,
                        limit,
                        getView()?.getReceivingStatus() ?: 10
                )
        callWhenReady(scheduleCall)
        // In every callback of this call, loading is hidden before the detached check, so the
        // indicator is cleared even after detaching.
        scheduleCall.enqueue(object : HttpCallback<PagingData<ScheduleCarItem>?>(true, true) {


            override fun onSuccess(data: PagingData<ScheduleCarItem>?) {
                getView()?.hideLoading()
                if (isDetached()) {
                    return
                }
                // The list is replaced when page equals the value returned by
                // firstPage(). Any other page is appended. A null result is passed on to
                // the adapter as null.
                if (page == firstPage()) {
                    getView()!!.getAdapter()?.replaceItems(data?.result)
                } else {
                    getView()!!.getAdapter()?.addItems(data?.result)
                }
                // On success, the result's total goes to isPageInRange, so a null result passes a
                // null total.
                onLoadComplete(page, true, isPageInRange(true, data?.total), false)
            }

            override fun onError(throwable: Throwable) {
                getView()?.hideLoading()
                if (isDetached()) {
                    return
                }
                // Only onError passes true as the last onLoadComplete argument. Every other
                // failure passes false.
                onLoadComplete(page, false, isPageInRange(false, 0), true)
            }

            override fun onCodeFailure(code: Int) {
                getView()?.hideLoading()
                if (isDetached()) {
                    return
                }
                onLoadComplete(page, false, isPageInRange(false, 0), false)
                // The server message is shown as a toast only when it is non-empty.
                message?.let {
                    if (it.isNotEmpty()) {
                        ToastUtils.showShort(it)
                    }
                }
            }

            override fun onBodyEmpty() {
                getView()?.hideLoading()
                if (isDetached()) {
                    return
                }
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }

            override fun onNetworkError() {
                getView()?.hideLoading()
                if (isDetached()) {
                    return
                }
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }

        })

    }


    fun checkReceiving(orderNo: String) {
        // The loading dialog opened here is closed in each callback that runs while the presenter
        // is attached.
        getView()?.showLoadingDialog(true)
        getView()?.showLoadingDialog(true)

        // The same 10 fallback as loadData is used when no view is attached.
        val checkReceiving = ServiceCache.getService(CarScheduleApi::class.java).checkReceiving(orderNo, getView()?.getReceivingStatus()
                ?: 10)
        callWhenReady(checkReceiving)
        checkReceiving.enqueue(object : HttpCallback<Boolean?>(true, true) {

            override fun onSuccess(data: Boolean?) {
                // Unlike loadData, these callbacks return before hiding loading when detached.
                if (isDetached()) {
                    return
                }
                getView()?.hideLoading()
                // Null data reaches onReceivingChecked as null, which the fragment treats like false by
                // reloading the list.
                getView()?.onReceivingChecked(data)
            }

            // No onReceivingChecked call happens here, in onNetworkError or in onBodyEmpty, so the
            // list stays as it is after these failures.
            override fun onError(throwable: Throwable) {
                if (isDetached()) {
                    return
                }
                getView()?.hideLoading()
            }

            override fun onNetworkError() {
                if (isDetached()) {
                    return
                }
                getView()?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                if (isDetached()) {
                    return
                }
                getView()?.hideLoading()
                message?.let {
                    if (it.isNotEmpty()) {
                        ToastUtils.showShort(it)
                    }
                }
                // A check rejected by the server is reported as not passed, so the fragment
                // reloads the list.
                getView()?.onReceivingChecked(false)
            }

            override fun onBodyEmpty() {
                if (isDetached()) {
                    return
                }
                getView()?.hideLoading()
            }

        })
    }
}
