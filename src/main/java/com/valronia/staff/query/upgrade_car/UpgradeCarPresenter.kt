/*
 * Loads the candidate cars for an order and submits the chosen one. loadData is the
 * PagingPresenter hook: it reads orderNo and operationType from the view, requests the whole list,
 * replaces the adapter's items, and reports through onLoadComplete. The page and pageSize
 * arguments are never sent to the server. submitUpgrade posts the assignment and, on success,
 * calls the view's onSaveSuccess. A failed list load closes the page after its toast; a failed
 * submit leaves the page open.
 */
package com.valronia.staff.query.upgrade_car

import android.text.TextUtils
import com.valronia.recycler.PagingPresenter
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.StaffApi
import com.valronia.staff.R
import com.valronia.staff.bean.UpgradeCar

class UpgradeCarPresenter : PagingPresenter<UpgradeCar, UpgradeCarView>() {

    /**
     * carId is forwarded as-is, including when it is null.
     */
    fun submitUpgrade(orderNo: String?, carId: String?, operationType: Int) {
        val observable =
            ServiceCache.getService(StaffApi::class.java).assignCar(orderNo, carId, operationType)
        callWhenReady(observable)
        observable.enqueue(object : HttpCallback<Any>(true, true) {

            override fun onSuccess(t: Any?) {
                super.onSuccess(t)
                if (isDetached()) {
                    return
                }
                view?.hideLoading()
                view?.onSaveSuccess()
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached()) {
                    return
                }
                view?.hideLoading()
                showErrorMessage(message, false)
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                if (isDetached()) {
                    return
                }
                view?.hideLoading()
                showErrorMessage(message, false)
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached()) {
                    return
                }
                view?.hideLoading()
                showErrorMessage(message, false)
            }

            override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached()) {
                    return
                }
                view?.hideLoading()
                showErrorMessage(message, false)
            }
        })
    }

    protected override fun loadData(page: Int, pageSize: Int) {
        val staffApi = ServiceCache.getService(StaffApi::class.java)
        val orderNo = view?.getOrderNo()
        // If the view is already gone, the request falls back to operation type 1.
        val operationType = view?.getOperationType() ?: 1
        val connectObservable = staffApi.getAssignCarList(orderNo, operationType)
        callWhenReady(connectObservable)
        // The loading dialog shown here is hidden in every callback branch that runs while the
        // view is attached.
        view?.showLoadingDialog(false)
        connectObservable.enqueue(object : HttpCallback<ArrayList<UpgradeCar>>(true, true) {

            // Unlike those in submitUpgrade, these overrides do not call the HttpCallback super
            // methods.
            override fun onSuccess(t: ArrayList<UpgradeCar>?) {
                if (isDetached()) {
                    return
                }
                view?.hideLoading()
                // replaceItems swaps in the whole returned list, so a load-more also replaces rows
                // rather than appending them.
                view.getAdapter()?.replaceItems(t)
                val isInRange = isPageInRange(true, t?.size)
                onLoadComplete(page, true, isInRange, false)
            }

            override fun onError(t: Throwable) {
                if (isDetached()) {
                    return
                }
                view.hideLoading()
                showErrorMessage(message, true)
                val isInRange = isPageInRange(false, 0)
                // Among the failure branches, only onError passes true as the last onLoadComplete
                // argument.
                onLoadComplete(page, false, isInRange, true)
            }

            override fun onCodeFailure(code: Int) {
                if (isDetached()) {
                    return
                }
                view.hideLoading()
                showErrorMessage(message, true)
                val isInRange = isPageInRange(false, 0)
                onLoadComplete(page, false, isInRange, false)
            }

            override fun onBodyEmpty() {
                if (isDetached()) {
                    return
                }
                view.hideLoading()
                showErrorMessage(message, true)
                val isInRange = isPageInRange(false, 0)
                onLoadComplete(page, false, isInRange, false)
            }

            override fun onNetworkError() {
                if (isDetached()) {
                    return
                }
                view.hideLoading()
                val isInRange = isPageInRange(false, 0)
                onLoadComplete(page, false, isInRange, false)
                // Here onLoadComplete runs before the toast and page close; the other failure
                // branches show the toast first.
                showErrorMessage(message, true)
            }
        })
    }

    /**
     * The toast uses the message when it is non-empty, else error_default. The flag only adds a
     * closePage call.
     */
    private fun showErrorMessage(message: String?, closePage: Boolean) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showShort(message)
        } else {
            ToastUtils.showShort(R.string.error_default)
        }
        if (closePage) {
            view?.closePage()
        }
    }
}
