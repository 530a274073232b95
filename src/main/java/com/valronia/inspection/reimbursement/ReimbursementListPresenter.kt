/*
 * Drives the reimbursement list screen. loadData reads the filter object and keyword from the
 * view, requests one page from InspectionApi and feeds the result into the view's adapter.
 * submitReimbursement and deleteReimbursement each send a single change and reload the list when
 * it succeeds. Every request is passed to callWhenReady before it is enqueued. Each callback that
 * touches the view first checks isDetached, so replies that arrive after the view is gone are
 * dropped, and each loadData callback that passes that check calls onLoadComplete once.
 */
package com.valronia.inspection.reimbursement

import android.text.TextUtils
import com.valronia.recycler.PagingPresenter
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.callback.SimpleHttpCallback
import com.valronia.customer.api.response.PagingData
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.inspection.InspectionApi
import com.valronia.inspection.bean.BeanItemReimbursement

class ReimbursementListPresenter : PagingPresenter<BeanItemReimbursement, ReimbursementListView>() {

    /**
     * If the view is missing or a filter field is null, the matching query argument is null; page
     * and pageSize go to the request as given.
     */
    override fun loadData(page: Int, pageSize: Int) {
        val sortScreen = view?.getSortScreen()
        val keyword = view?.getKeyword()

        // the padded times are built but not used; the request gets the raw values
        if (TextUtils.isEmpty(sortScreen?.mStartTime)) {
            sortScreen?.mStartTime + " 00:00:00"
        }
        if (TextUtils.isEmpty(sortScreen?.mStartTime)) {
            sortScreen?.mStartTime + " 23:59:59"
        }

        val call = ServiceCache.getService(InspectionApi::class.java)
                .getReimbursementPage(keyword,
                        sortScreen?.mReimbursementStatus?.uploadStatus,
                        sortScreen?.mReimbursementNumber,
                        sortScreen?.mReimbursementName,
                        sortScreen?.mApplicantName,
                        sortScreen?.mStartTime,
                        sortScreen?.mEndTime,
                        page,
                        pageSize)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<PagingData<BeanItemReimbursement>>(true, true) {
            // The first page replaces the adapter's items and reports the total, with a null total
            // shown as 0; any later page appends. For example, if firstPage() is 1, page 1 with
            // total 42 replaces the list and shows 42, and page 2 only adds rows.
            override fun onSuccess(data: PagingData<BeanItemReimbursement>?) {
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                if (page == firstPage()) {
                    view.adapter?.replaceItems(data?.result)
                    view?.showMessage(data?.total ?: 0)
                } else {
                    view.adapter?.addItems(data?.result)
                }
                // A reply that reaches onSuccess is reported as a success; whether more pages
                // remain comes from isPageInRange with the returned total.
                onLoadComplete(page, true, isPageInRange(true, data?.total), false)
            }

            // Only this failure passes true as the last onLoadComplete argument; code failure,
            // empty body and network error pass false.
            override fun onError(t: Throwable) {
                if (isDetached) {
                    return
                }
                view.hideLoading()
                onLoadComplete(page, false, isPageInRange(false, 0), true)
            }

            override fun onCodeFailure(code: Int) {
                if (isDetached) {
                    return
                }
                view.hideLoading()
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }

            override fun onBodyEmpty() {
                if (isDetached) {
                    return
                }
                view.hideLoading()
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }

            override fun onNetworkError() {
                if (isDetached) {
                    return
                }
                view.hideLoading()
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }
        })
    }

    /**
     * applyStatus is the only non-null parameter, and the last saveReimbursement argument is sent
     * as null. A loading dialog opens before the call is enqueued and is hidden in onResult or in
     * onSubmitData.
     */
    fun submitReimbursement(id: String?, applyNo: String?,
                            applyName: String?, payerType: String?,
                            agentId: String?, applyStatus: String) {
        val call = ServiceCache.getService(InspectionApi::class.java)
                .saveReimbursement(id,
                        applyNo,
                        applyName,
                        payerType,
                        agentId,
                        applyStatus,
                        null)
        callWhenReady(call)
        view?.showLoadingDialog(true)
        call?.enqueue(object : SimpleHttpCallback<String>(true, true) {
            override fun onData(data: String?) {
                onSubmitData(data as String)
            }

            // Hides loading and shows the callback's message as a toast whenever that message is
            // non-empty.
            override fun onResult(code: Int?, throwable: Throwable?, flag: Boolean) {
                if (isDetached) {
                    return
                }

                view?.hideLoading()
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showShort(message)
                }
            }

            // Checks for detach itself because onData does not. Hides loading, then reloads the list.
            private fun onSubmitData(data: String) {
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                view?.reloadList()
            }
        })
    }

    /**
     * Follows the same flow as submitReimbursement: a loading dialog opens, onData reloads the
     * list, and onResult shows any message as a toast.
     */
    fun deleteReimbursement(id: String?) {
        val call = ServiceCache.getService(InspectionApi::class.java)
                .deleteReimbursement(id)
        callWhenReady(call)
        view?.showLoadingDialog(true)
        call?.enqueue(object : SimpleHttpCallback<Any>(true, true) {
            override fun onData(data: Any?) {
                if (isDetached) {
                    return
                }

                view?.hideLoading()
                view?.reloadList()
            }

            override fun onResult(code: Int?, throwable: Throwable?, flag: Boolean) {
                if (isDetached) {
                    return
                }

                view?.hideLoading()
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showShort(message)
                }
            }
        })
    }
}
