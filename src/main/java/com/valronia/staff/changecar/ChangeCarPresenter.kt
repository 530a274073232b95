/*
 * Loads the replacement car list for an order and submits the chosen reassignment, both as
 * asynchronously queued StaffApi calls. Each callback returns early once the presenter is
 * detached, so no view is touched after the screen goes away. Otherwise the callback hides the
 * loading dialog and reports back through ChangeCarView. The order number is read from the view
 * each time a call is built.
 */
package com.valronia.staff.changecar

import com.valronia.list.BaseListPresenter
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.StaffApi
import com.valronia.staff.bean.ReplaceCar

class ChangeCarPresenter : BaseListPresenter<ReplaceCar, ChangeCarView>() {

    /**
     * The list goes to the adapter through replaceItems before showCarList runs, so the header
     * update sees the same data as the rows. updateViewState receives true only in onError; code
     * failures, empty bodies and network errors all pass false.
     */
    fun loadCarList() {
        val orderNo = getView().orderNo
        val call = ServiceCache.getService(StaffApi::class.java).getReplaceCarList(orderNo)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<ArrayList<ReplaceCar>>(true, true) {
            override fun onSuccess(replaceCars: ArrayList<ReplaceCar>?) {
                if (isDetached) {
                    return
                }
                getView()?.hideLoading()
                getView().getAdapter()?.replaceItems(replaceCars)
                getView().showCarList(replaceCars)
                updateViewState(false)
            }

            override fun onError(t: Throwable) {
                if (isDetached) {
                    return
                }
                getView()?.hideLoading()
                updateViewState(true)
            }

            override fun onCodeFailure(code: Int) {
                if (isDetached) {
                    return
                }
                getView()?.hideLoading()
                updateViewState(false)

                // The server message is toasted only when it is present.
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
            }

            override fun onBodyEmpty() {
                if (isDetached) {
                    return
                }
                getView()?.hideLoading()
                updateViewState(false)
            }

            override fun onNetworkError() {
                if (isDetached) {
                    return
                }
                getView()?.hideLoading()
                updateViewState(false)
            }
        })
    }

    /**
     * Sends the picked car's id together with the order number and the old car id. Unlike
     * loadCarList, every override here calls super first, before the detached check. Only
     * onSuccess notifies the view, which then posts the event and closes. Every failure just hides
     * the dialog, and only a code failure that carries a message also shows a toast.
     */
    fun changeCar(item: ReplaceCar, oldCarId: String?) {
        val orderNo = getView().orderNo
        val call = ServiceCache.getService(StaffApi::class.java).assignStaffCar(item.carId, orderNo, oldCarId)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<Any>(true, true) {
            override fun onSuccess(o: Any?) {
                super.onSuccess(o)
                if (isDetached) {
                    return
                }
                getView()?.hideLoading()
                getView()?.onChangeSuccess(item)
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

                if (!message.isNullOrEmpty()) {
                    ToastUtils.showLong(message)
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
