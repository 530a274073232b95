/*
 * Loads one page of violation records for a paging list. loadData reads the current filters from
 * the view, builds a findViolationRecords call, passes it to callWhenReady and then enqueues it.
 * Each callback first returns if the presenter is detached, then hides loading and reports the
 * page's outcome through onLoadComplete.
 */
package com.valronia.staff.monitor.violation.list

import com.valronia.recycler.PagingPresenter
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.response.PagingData
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.monitor.MonitorApi
import com.valronia.staff.monitor.bean.BeanViolation

class ViolationListPresenter : PagingPresenter<BeanViolation, ViolationListView>() {

    override fun loadData(page: Int, pageSize: Int) {
        // All filters are null once the view is gone.
        val systemCode = view?.getSystemCode()
        val carNo = view?.getSearchKeyword()
        val isHandle = view?.getIsHandle()
        val startTime = view?.getStartTime()
        val endTime = view?.getEndTime()

        // The loading dialog is shown only for the first page, so loading further pages shows no
        // dialog.
        if (isCurrentFirstPage(page)) {
            view?.showLoadingDialog(true)
        }

        val call = ServiceCache.getService(MonitorApi::class.java).findViolationRecords(
            systemCode,
            carNo,
            isHandle,
            startTime,
            endTime,
            page,
            pageSize
        )

        callWhenReady(call)

        call.enqueue(object : HttpCallback<PagingData<BeanViolation>>(
            checkToken = true,
            showError = true
        ) {
            override fun onSuccess(data: PagingData<BeanViolation>?) {
                if (isDetached) {
                    return
                }

                view?.hideLoading()

                // A first-page result replaces whatever the list held, such as rows from an
                // earlier filter, while later pages are appended after it.
                if (page == firstPage()) {
                    view.adapter?.replaceItems(data?.result)
                    view?.hideLoading()
                } else {
                    view.adapter?.addItems(data?.result)
                }

                // The success flag and the server total, run through isPageInRange, give the third
                // argument passed to onLoadComplete.
                val currentPageIsFull = isPageInRange(true, data?.total)
                onLoadComplete(page, true, currentPageIsFull, false)
            }

            override fun onError(t: Throwable) {
                if (isDetached) {
                    return
                }

                view?.hideLoading()
                // onError is the only failure path that passes true as the last argument of
                // onLoadComplete; the code, empty-body and network cases pass false.
                onLoadComplete(page, false, isPageInRange(false, 0), true)
            }

            override fun onCodeFailure(code: Int) {
                if (isDetached) {
                    return
                }

                view?.hideLoading()
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }

            override fun onBodyEmpty() {
                if (isDetached) {
                    return
                }

                view?.hideLoading()
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }

            override fun onNetworkError() {
                if (isDetached) {
                    return
                }

                view?.hideLoading()
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }
        })
    }

}
