/*
 * A paging presenter for order search: loadData reads eleven filter values from the attached view,
 * requests one page of orders, and the callback either replaces the list (first page) or appends
 * to it. Every callback path first returns if the presenter is detached, then hides loading and
 * reports the page through onLoadComplete. areFiltersEmpty and isDateRangeValid read the same view
 * getters and can be checked before a load is started.
 */
package com.valronia.staff.vendor.query.list

import android.text.TextUtils
import com.valronia.recycler.PagingPresenter
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.response.PagingData
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.vendor.VendorApi
import com.valronia.staff.vendor.bean.QueryOrderItem

class QueryOrderPresenter : PagingPresenter<QueryOrderItem, OrderQueryView>() {

    /**
     * 加载数据
     */
    override fun loadData(page: Int, pageSize: Int) {
        val api = ServiceCache.getService(VendorApi::class.java)
        // With no view attached every filter is passed as null; page and pageSize come from the
        // paging base class.
        val call = api.listOrders(view?.getOrderNo(), view?.getName(), view?.getPhone(), view?.getCarNo(), view?.getCreateName(), view?.getRentStartDate()
                , view?.getRentEndDate(), view?.getReturnStartDate(), view?.getReturnEndDate(), view?.getSettleStatusId(), view?.getOrderStatusId(), page, pageSize)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<PagingData<QueryOrderItem>>(true, true) {
            override fun onSuccess(data: PagingData<QueryOrderItem>?) {
                // Stops before any view call once the presenter has been detached.
                if (isDetached) return

                view?.hideLoading()
                val result: List<QueryOrderItem>? = data?.result

                // The first page replaces the adapter's contents, so a new search never mixes with
                // old results; later pages append.
                if (page == firstPage()) {
                    // A null or empty first page shows the no-data state instead of clearing the
                    // list.
                    if (result == null || result.size < 1) {
                        view?.showNoData()
                    } else {
                        view?.showEmptyLayout()
                        view?.getAdapter()?.replaceItems(data?.result)
                    }
                } else {
                    view!!.getAdapter()?.addItems(data?.result)
                }
                // The response's total decides whether more pages remain.
                onLoadComplete(page, true, isPageInRange(true, data?.total), false)
            }

            override fun onError(t: Throwable) {
                if (isDetached) return

                view!!.hideLoading()
                // The thrown-error path is the only one that passes true as the last flag; code
                // failure, empty body and network error pass false.
                onLoadComplete(page, false, isPageInRange(false, 0), true)
            }

            override fun onCodeFailure(code: Int) {
                if (isDetached) return

                view!!.hideLoading()
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }

            override fun onBodyEmpty() {
                if (isDetached) return

                view!!.hideLoading()
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }

            override fun onNetworkError() {
                if (isDetached) return

                view!!.hideLoading()
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }
        })
    }

    /**
     * 所有查询条件都为空时返回 true
     */
    fun areFiltersEmpty(): Boolean {

        // Only these nine fields are checked; the settle and order status choices do not count as
        // conditions.
        if (TextUtils.isEmpty(view?.getOrderNo()) && TextUtils.isEmpty(view?.getCarNo()) && TextUtils.isEmpty(view?.getName()) &&
                TextUtils.isEmpty(view?.getPhone()) && TextUtils.isEmpty(view?.getCreateName()) &&
                TextUtils.isEmpty(view?.getRentStartDate()) && TextUtils.isEmpty(view?.getRentEndDate()) &&
                TextUtils.isEmpty(view?.getReturnStartDate()) && TextUtils.isEmpty(view?.getReturnEndDate())) {
            // With no view attached every getter yields null and TextUtils.isEmpty(null) is true,
            // so this also returns true.
            return true
        }

        return false
    }

    /**
     * 判断时间区间是否合法
     */
    fun isDateRangeValid(): Boolean {
        // Missing values become empty strings so compareTo below runs on non-null text.
        val expectBeginDateStart = view?.getRentStartDate() ?: ""
        val expectBeginDateEnd = view?.getRentEndDate() ?: ""
        val expectEndDateStart = view?.getReturnStartDate() ?: ""
        val expectEndDateEnd = view?.getReturnEndDate() ?: ""

        if (!TextUtils.isEmpty(expectBeginDateStart)
                && !TextUtils.isEmpty(expectBeginDateEnd)) {
            // The comparison is lexicographic, which orders dates correctly only when both use the
            // same zero-padded, most-significant-first format; equal dates pass, since compareTo
            // gives 0.
            if (expectBeginDateEnd.compareTo(expectBeginDateStart) < 0) {
                return false
            }
        }
        // A range with either end blank is not checked and counts as valid.
        if (!TextUtils.isEmpty(expectEndDateStart)
                && !TextUtils.isEmpty(expectEndDateEnd)) {
            if (expectEndDateEnd.compareTo(expectEndDateStart) < 0) {
                return false
            }
        }
        return true
    }
}
