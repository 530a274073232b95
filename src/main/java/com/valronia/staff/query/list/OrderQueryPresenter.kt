/*
 * Runs the paged order query: loadData reads every filter from the view and enqueues the request.
 * The result then either replaces or extends the adapter's items, and the outcome goes to the
 * paging base through onLoadComplete. Every callback first returns when the presenter is detached,
 * so a late response does not touch a detached view. areFiltersEmpty and isDateRangeValid check
 * the same view inputs.
 */
package com.valronia.staff.query.list

import android.text.TextUtils
import com.valronia.recycler.PagingPresenter
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.response.BaseResponse
import com.valronia.customer.api.response.PagingData
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.StaffApi
import com.valronia.staff.bean.QueryOrderItem
import retrofit2.Call

/**
 *
 * desc:订单查询接口请求 presenter
 */

class OrderQueryPresenter : PagingPresenter<QueryOrderItem, OrderQueryView>() {

    override fun loadData(page: Int, pageSize: Int) {
        val call: Call<BaseResponse<PagingData<QueryOrderItem>>> = ServiceCache.getService(StaffApi::class.java)
                .getOrderQueryList(getView()?.getOrderNoInput(), getView()?.getNameInput(), getView()?.getPhoneInput(), getView()?.getCarNoInput(),
                        getView()?.getRentStart(), getView()?.getRentEnd(), getView()?.getReturnStart(), getView()?.getReturnEnd(),
                        getView()?.getSettleStatusId(), getView()?.getOrderStatusId(), page, pageSize)

        callWhenReady(call)

        call.enqueue(object : HttpCallback<PagingData<QueryOrderItem>>(true, true) {
            override fun onSuccess(data: PagingData<QueryOrderItem>?) {
                if (isDetached) return
                getView()?.hideLoading()

                // Only the first page chooses between the list and the empty state. A result with
                // at least one item replaces the adapter's contents, while a null or empty result
                // shows the no-data state and leaves the adapter unchanged.
                if (page == firstPage()) {
                    if (data?.result != null && data.result.size >= 1) {
                        getView()?.showEmptyRoot()
                        getView()?.getAdapter()?.replaceItems(data.result)
                    } else {
                        getView()?.showNoData()
                    }
                } else {
                    // Later pages append even when the result is null or empty. The !! means the
                    // view must still be attached here.
                    getView()!!.getAdapter()?.addItems(data?.result)
                }

                // On success the response's total is passed to isPageInRange; the failure paths
                // below pass 0 instead.
                onLoadComplete(page, true, isPageInRange(true, data?.total), false)
            }

            override fun onError(t: Throwable) {
                if (isDetached) return
                getView()!!.hideLoading()
                // onError is the only failure path that passes true as the last onLoadComplete
                // argument. The code, empty-body and network failures pass false.
                onLoadComplete(page, false, isPageInRange(false, 0), true)
            }

            override fun onCodeFailure(i: Int) {
                if (isDetached) return
                getView()!!.hideLoading()
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }

            override fun onBodyEmpty() {
                if (isDetached) return
                getView()!!.hideLoading()
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }

            override fun onNetworkError() {
                if (isDetached) return
                getView()!!.hideLoading()
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }
        })
    }

    /**
     * Returns true only when all eight text and date inputs are empty. The settle and order status
     * ids are not checked, so a status choice alone still counts as empty.
     */
    fun areFiltersEmpty(): Boolean {
        var isAllList = TextUtils.isEmpty(getView()?.getOrderNoInput())
                && TextUtils.isEmpty(getView()?.getPhoneInput())
                && TextUtils.isEmpty(getView()?.getNameInput())
                && TextUtils.isEmpty(getView()?.getCarNoInput())
                && TextUtils.isEmpty(getView()?.getRentStart())
                && TextUtils.isEmpty(getView()?.getRentEnd())
                && TextUtils.isEmpty(getView()?.getReturnStart())
                && TextUtils.isEmpty(getView()?.getReturnEnd())
        return isAllList
    }

    /**
     * Bounds are compared as plain strings, so the result follows date order only when the text is
     * fixed-width with the largest unit first. A missing view yields empty strings, and the method
     * returns true.
     */
    fun isDateRangeValid(): Boolean {
        var rentStart = getView()?.getRentStart() ?: ""
        var rentEnd = getView()?.getRentEnd() ?: ""
        var returnStart = getView()?.getReturnStart() ?: ""
        var returnEnd = getView()?.getReturnEnd() ?: ""

        // A range is checked only when both of its ends are filled, so a single bound never fails.
        if (!TextUtils.isEmpty(rentStart) && !TextUtils.isEmpty(rentEnd)) {
            if (rentEnd < rentStart) {
                return false
            }
        }

        if (!TextUtils.isEmpty(returnStart) && !TextUtils.isEmpty(returnEnd)) {
            if (returnEnd < returnStart) {
                return false
            }
        }

        return true
    }
}
