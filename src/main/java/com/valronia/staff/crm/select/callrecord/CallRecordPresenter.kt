/*
 * Loads one page of call records for the current search keyword and writes the result into the
 * view's adapter. The PagingPresenter base calls loadData with a page index and size. The keyword
 * is read from the view on every call, so a refresh after typing uses the new text. The call goes
 * to callWhenReady and is then enqueued. Every callback returns early once the presenter is
 * detached, and otherwise ends with onLoadComplete and hideLoading.
 */
package com.valronia.staff.crm.select.callrecord

import com.valronia.recycler.PagingPresenter
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.response.PagingData
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.crm.CrmApi
import com.valronia.staff.crm.bean.BeanCallRecord

/**
 * 沟通记录列表实现
 */
class CallRecordPresenter : PagingPresenter<BeanCallRecord, CallRecordView>() {

    override fun loadData(pageIndex: Int, pageSize: Int) {
        // If the view is gone the keyword is null, and that null is passed to the request.
        val keyword = view?.getKeyword()

        // 列表请求
        val call = ServiceCache.getService(CrmApi::class.java).listCallRecords(keyword, pageIndex, pageSize)

        callWhenReady(call)
        call.enqueue(object : HttpCallback<PagingData<BeanCallRecord>>(true, true) {
            override fun onSuccess(response: PagingData<BeanCallRecord>?) {
                if (isDetached) {
                    return
                }
                // The first page replaces the list, so a refresh or new keyword leaves no stale
                // rows. Any later page is appended.
                if (pageIndex == firstPage()) {
                    view.getAdapter()?.replaceItems(response?.result)
                }
                else {
                    view.getAdapter()?.addItems(response?.result)
                }

                // The total from the server may be null and goes to isPageInRange, which gives the
                // third argument.
                onLoadComplete(pageIndex, true, isPageInRange(true, response?.total), false)
                view?.hideLoading()
            }

            override fun onError(t: Throwable) {
                if (isDetached) {
                    return
                }

                // onError is the only path that passes true as the last argument. The other three
                // failure callbacks are identical and pass false.
                onLoadComplete(pageIndex, false, isPageInRange(false, 0), true)
                view?.hideLoading()
            }

            override fun onCodeFailure(statusCode: Int) {
                if (isDetached) {
                    return
                }

                onLoadComplete(pageIndex, false, isPageInRange(false, 0), false)
                view?.hideLoading()
            }

            override fun onBodyEmpty() {
                if (isDetached) {
                    return
                }

                onLoadComplete(pageIndex, false, isPageInRange(false, 0), false)
                view?.hideLoading()
            }

            override fun onNetworkError() {
                if (isDetached) {
                    return
                }

                onLoadComplete(pageIndex, false, isPageInRange(false, 0), false)
                view?.hideLoading()
            }
        })
    }
}
