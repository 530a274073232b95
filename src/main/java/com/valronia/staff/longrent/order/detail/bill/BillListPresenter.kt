/*
 * Drives the bill list screen. loadData pulls one page of bills from LongRentApi.listBillsByPage,
 * filtered by the order code, bill type code and date range read from the view, and loadBillTypes
 * fetches the bill type choices. Both requests are enqueued asynchronously, and every callback
 * returns early once isDetached is set. A page result either replaces or extends the view's
 * adapter and is then reported to onLoadComplete. The type list is handed to showBillTypes with an
 * extra leading entry.
 */
package com.valronia.staff.longrent.order.detail.bill

import com.valronia.recycler.PagingPresenter
import com.valronia.core.AppContextHolder
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.response.PagingData
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.longrent.LongRentApi
import com.valronia.staff.longrent.R
import com.valronia.staff.longrent.bean.BeanBillType
import com.valronia.staff.longrent.bean.BeanItemBill
import java.util.ArrayList

/**
 * 账单列表呈现器。
 *
 */

class BillListPresenter : PagingPresenter<BeanItemBill, BillListView>() {

    /**
     * 根据订单码和账单类型编码获取账单列表。
     *
     * @param startPage 当前页数。
     * @param numberPerPage 每页展示的条目数量。
     */
    override fun loadData(startPage: Int, numberPerPage: Int) {

        // The four filters are read again on every call, so changing them in the view and
        // reloading takes effect; if getView() is null they are all passed on as null.
        val orderCode = getView()?.getOrderCode()
        val billTypeCode = getView()?.getBillTypeCode()
        val startDate = getView()?.getStartDate()
        val endDate = getView()?.getEndDate()

        val call = ServiceCache.getService(LongRentApi::class.java).listBillsByPage(startPage, numberPerPage, orderCode, billTypeCode, startDate, endDate)

        callWhenReady(call)

        call.enqueue(object : HttpCallback<PagingData<BeanItemBill>>(true, true) {

            override fun onSuccess(pagingData: PagingData<BeanItemBill>?) {

                if (isDetached) {
                    return
                }

                // A request for the first page replaces the adapter's rows, so a refresh drops
                // stale bills; any later page is appended after them.
                if (startPage == firstPage()) {

                    getView().adapter?.replaceItems(pagingData?.result)

                } else {

                    getView().adapter?.addItems(pagingData?.result)

                }

                // The response total goes to isPageInRange; every failure path below passes false
                // and 0 instead.
                onLoadComplete(startPage, true, isPageInRange(true, pagingData?.total), false)
            }

            override fun onError(t: Throwable) {

                if (isDetached) {
                    return
                }

                // Only this path passes true as the last argument to onLoadComplete; the code
                // failure, empty body and network paths pass false.
                onLoadComplete(startPage, false, isPageInRange(false, 0), true)
            }

            override fun onCodeFailure(code: Int) {

                if (isDetached) {
                    return
                }

                onLoadComplete(startPage, false, isPageInRange(false, 0), false)
            }

            override fun onBodyEmpty() {

                if (isDetached) {
                    return
                }

                onLoadComplete(startPage, false, isPageInRange(false, 0), false)
            }

            override fun onNetworkError() {

                if (isDetached) {
                    return
                }

                onLoadComplete(startPage, false, isPageInRange(false, 0), false)
            }
        })

    }

    /**
     * 请求账单类型列表。
     */
    fun loadBillTypes() {

        val call = ServiceCache.getService(LongRentApi::class.java).listBillTypes()

        callWhenReady(call)

        call.enqueue(object : HttpCallback<ArrayList<BeanBillType>>(true, true) {

            override fun onSuccess(billTypes: ArrayList<BeanBillType>?) {
                super.onSuccess(billTypes)

                if (isDetached) {
                    return
                }

                // The loading indicator is hidden on every outcome of this request, success or
                // failure.
                getView()?.hideLoading()

                val beanBillTypes = arrayListOf<BeanBillType>()

                // The leading entry is added only when the server returns at least one type: for
                // [A, B] the view gets [all, A, B], while a null or empty reply gives an empty
                // list.
                if (billTypes != null && billTypes.size > 0) {

                    val beanBillType = BeanBillType()

                    // The code is null, the same nullable type that getBillTypeCode returns and
                    // loadData forwards, so this entry carries no type value.
                    beanBillType.code = null
                    beanBillType.name = AppContextHolder.getString(R.string.longtent_order_manage_detail_tab_bill_type_all_char)

                    beanBillTypes.add(0, beanBillType)
                    beanBillTypes.addAll(billTypes)
                }

                getView()?.showBillTypes(beanBillTypes)
            }

            override fun onError(t: Throwable) {
                super.onError(t)

                if (isDetached) {
                    return
                }

                getView()?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)

                if (isDetached) {
                    return
                }

                getView()?.hideLoading()

                // Only a code failure shows a toast, and only when the callback's message is
                // non-empty.
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()

                if (isDetached) {
                    return
                }

                getView()?.hideLoading()
            }

            override fun onNetworkError() {
                super.onNetworkError()

                if (isDetached) {
                    return
                }

                getView()?.hideLoading()
            }
        })
    }
}
