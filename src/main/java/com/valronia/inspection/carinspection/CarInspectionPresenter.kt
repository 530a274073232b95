/*
 * Loads one page of inspection items for a paged list, with filters read from the view's screen
 * state and search keyword, and passes the result into the adapter and the paging state. The call
 * is built through the service, handed to callWhenReady, then enqueued. On the first page the
 * adapter's items are replaced and the total is shown; later pages are appended. Every callback
 * returns at once if the presenter is detached, otherwise hides loading and reports the outcome to
 * onLoadComplete.
 */
package com.valronia.inspection.carinspection

import com.google.gson.Gson
import com.valronia.recycler.PagingPresenter
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.response.PagingData
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.inspection.InspectionApi
import com.valronia.inspection.bean.BeanInspectionScreen
import com.valronia.inspection.bean.BeanItemInspection

class CarInspectionPresenter : PagingPresenter<BeanItemInspection, CarInspectionView>() {


    override fun loadData(page: Int, pageSize: Int) {

        val screen = view?.getScreen()

        val keyword = view?.getSearchKeyword()

        // Both status lists go through the same helper, so each filter is null when no case in it
        // is checked.
        val uploadStatus = buildSortStatusFilter(screen?.mCarInspectionStatus)

        val carStatus = buildSortStatusFilter(screen?.mCarStatus)

        val call = ServiceCache.getService(InspectionApi::class.java)
                .getInspectionPage(keyword,
                        screen?.mCarOwnerInfo?.assetStructId,
                        screen?.mCarUserInfo?.assetStructId,
                        uploadStatus,
                        carStatus,
                        screen?.mSelectTime,
                        page,
                        pageSize)

        callWhenReady(call)

        call.enqueue(object : HttpCallback<PagingData<BeanItemInspection>>(true, true) {
            override fun onSuccess(data: PagingData<BeanItemInspection>?) {
                if (isDetached()) return
                view?.hideLoading()
                // Comparing against firstPage() rather than a fixed number keeps replace versus
                // append tied to the paging base's numbering.
                if (page == firstPage()) {
                    view.getAdapter()?.replaceItems(data?.result)
                    view?.showTotalCount(data?.total ?: 0)
                } else {
                    view.getAdapter()?.addItems(data?.result)
                }
                // Reports success with the response total; a missing total is passed on as null.
                onLoadComplete(page, true, isPageInRange(true, data?.total), false)
            }

            override fun onError(t: Throwable) {
                if (isDetached()) return
                view.hideLoading()
                // Only this error path passes true as the last argument; the code-failure,
                // empty-body and network-error paths pass false.
                onLoadComplete(page, false, isPageInRange(false, 0), true)
            }

            override fun onCodeFailure(code: Int) {
                if (isDetached()) return
                view.hideLoading()
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }

            override fun onBodyEmpty() {
                if (isDetached()) return
                view.hideLoading()
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }

            override fun onNetworkError() {
                if (isDetached()) return
                view.hideLoading()
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }
        })
    }

    /**
     * Collects uploadStatus from each checked case in list order, serialises the list with Gson
     * and strips the brackets, so checked values 1 and 3 give "[1,3]" and then "1,3". A null list
     * or no checked case gives null, not an empty string.
     */
    private fun buildSortStatusFilter(list: ArrayList<BeanInspectionScreen.BeanSortCase>?): String? {
        val ret = arrayListOf<Int>()
        list?.forEach {
            if (it.sortChecked) {
                ret.add(it.uploadStatus)
            }
        }
        return if (ret.size > 0) {
            Gson().toJson(ret).replace("[", "").replace("]", "")
        } else {
            null
        }
    }


}
