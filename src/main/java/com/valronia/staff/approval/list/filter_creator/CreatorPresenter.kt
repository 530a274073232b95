/*
 * Pages through staff that match the screen's keyword for the creator filter. loadData receives a
 * page and a size. On success it either replaces the adapter's items for the first page or appends
 * them for later pages. Every outcome ends in onLoadComplete, so the view can finish its refresh
 * or load-more state.
 */
package com.valronia.staff.approval.list.filter_creator

import com.valronia.recycler.PagingPresenter
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.response.PagingData
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.approval.list.ApprovalListApi
import com.valronia.staff.approval.list.bean.BeanCreator

class CreatorPresenter : PagingPresenter<BeanCreator, CreatorView>() {

    override fun loadData(page: Int, pageSize: Int) {
        // Only the first page shows the loading dialog; later pages load without it.
        if (isCurrentFirstPage(page)) {
            view?.showLoadingDialog(true)
        }

        val call = ServiceCache.getService(ApprovalListApi::class.java)
                .getStaffPage(view?.getKeyword(), page, pageSize)
        callWhenReady(call)

        call.enqueue(object : HttpCallback<PagingData<BeanCreator>>(true, true) {

            override fun onSuccess(data: PagingData<BeanCreator>?) {
                if (isDetached) {
                    return
                }

                view?.hideLoading()

                if (page == firstPage()) {
                    view.getAdapter()?.replaceItems(data?.result)
                } else {
                    view.getAdapter()?.addItems(data?.result)
                }

                // Whether more pages remain is derived from data.total through isPageInRange; the
                // success flag passed is true.
                val hasMore = isPageInRange(true, data?.total)
                onLoadComplete(page, true, hasMore, false)
            }

            override fun onError(t: Throwable) {
                if (isDetached) {
                    return
                }

                view?.hideLoading()
                // Only onError passes true as the last argument of onLoadComplete; the other
                // failure branches below pass false.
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

    /**
     * Each request asks for 20 staff entries.
     */
    override fun pageSize(): Int = 20
}
