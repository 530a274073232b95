/*
 * Loads pages of GainCar orders for the reception screen and sends a reception submission, passing
 * both results back to a ReceptionView. loadData asks the view for the search keyword and
 * reception type, picks the pickup or return list endpoint, then replaces or appends adapter items
 * and reports the outcome through onLoadComplete. submitReception posts the reception and then
 * either opens it on the view or tells the view it failed. Every callback returns early once
 * isDetached() is true, so no view method runs after detaching.
 */
package com.valronia.staff.rentreception

import android.text.TextUtils
import com.valronia.common.bean.GainCar
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.response.BaseResponse
import com.valronia.customer.api.response.PagingData
import com.valronia.recycler.PagingPresenter
import com.valronia.staff.StaffApi
import retrofit2.Call

class RentReceptionPresenter : PagingPresenter<GainCar, ReceptionView>() {

    override fun loadData(page: Int, pageSize: Int) {
        val search = view.getSearchKeyword()
        val type = view.getReceptionType()
        val api = ServiceCache.getService(StaffApi::class.java)
        // Only type "1" requests the pickup list. Every other value, null included, requests the
        // return list.
        val call: Call<BaseResponse<PagingData<GainCar>>> = if ("1" == type) {
            api.getGainCarOrderList(search, page, pageSize)
        } else {
            api.getBackCarOrderList(search, page, pageSize)
        }
        callWhenReady(call)
        call.enqueue(object : HttpCallback<PagingData<GainCar>>(true, true) {
            override fun onSuccess(data: PagingData<GainCar>?) {
                if (isDetached()) return
                // The first page replaces the adapter's items and closes the common dialog, while
                // later pages append. For example, with page equal to firstPage() and 20 results,
                // the list becomes exactly those 20 items.
                if (page == firstPage()) {
                    // Replace items for first page
                    view.getAdapter()?.replaceItems(data?.result)
                    view?.hideCommonDialog()
                } else {
                    view.getAdapter()?.addItems(data?.result)
                }
                // Success passes true and the server's total to isPageInRange. Every failure path
                // below passes false and 0 instead.
                onLoadComplete(page, true, isPageInRange(true, data?.total), false)
            }

            override fun onError(t: Throwable) {
                if (isDetached()) return
                if (page == firstPage()) {
                    view?.hideCommonDialog()
                }
                // onError is the only failure path that passes true as the last onLoadComplete
                // argument. The code, empty-body and network failures pass false.
                onLoadComplete(page, false, isPageInRange(false, 0), true)
            }

            override fun onCodeFailure(code: Int) {
                if (isDetached()) return
                if (page == firstPage()) {
                    view?.hideCommonDialog()
                }
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }

            override fun onBodyEmpty() {
                if (isDetached()) return
                if (page == firstPage()) {
                    view?.hideCommonDialog()
                }
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }

            override fun onNetworkError() {
                if (isDetached()) return
                if (page == firstPage()) {
                    view?.hideCommonDialog()
                }
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }
        })
    }

    /**
     * The parameter order differs from the API call below: there carId comes first and hostlingType
     * fourth. Keep the call matching the StaffApi signature, not this one.
     */
    fun submitReception(channelCode: Int, orderNo: String?, hostlingType: String,
                        carId: String?, carImageUrl: String?, storeDate: String?,
                        userId: String?, userName: String?, phone: String?) {
        // `channelCode` is never sent to the server. It is kept only so openReception can get it
        // back after a successful call.
        val call = ServiceCache.getService(StaffApi::class.java).submitReception(
                carId, orderNo, carImageUrl, hostlingType, storeDate, userId, userName, phone
        )
        callWhenReady(call)
        call.enqueue(object : HttpCallback<Any>(true, true) {
            override fun onSuccess(data: Any?) {
                // The base handling in `super` runs before the detach check, so it still happens
                // when the view has gone.
                super.onSuccess(data)
                if (isDetached()) return
                // Only success opens the reception; every failure path calls onSubmitReceptionFailed instead.
                view?.openReception(channelCode, orderNo)
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached()) return
                view?.onSubmitReceptionFailed()
            }

            // The view is told about the failure first. After that the server's message from the
            // response body is shown as a toast, but only when the code is not a token-invalid
            // code and the message is non-empty.
            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                if (isDetached()) return
                view?.onSubmitReceptionFailed()
                if (!BaseResponse.isTokenInvalid(code)) {
                    val errorBody = response?.body()
                    val msg = errorBody?.msg
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtils.showShort(msg)
                    }
                }
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached()) return
                view?.onSubmitReceptionFailed()
            }

            override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached()) return
                view?.onSubmitReceptionFailed()
            }
        })
    }
}
