/*
 * Loads a maintenance order's detail and cancels the order through MaintenanceApi, driving the
 * detail view. Both requests read the order id from the view and show a loading dialog, which each
 * callback hides unless the presenter is already detached. A successful cancel reloads the detail
 * and posts a list-refresh event.
 */
package com.valronia.staff.maintenance.detail

import com.valronia.base.mvp.BasePresenter
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.callback.SimpleHttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.maintenance.MaintenanceApi
import com.valronia.staff.maintenance.bean.BeanMaintenanceDetail
import com.valronia.staff.maintenance.event.EventRefreshMaintenanceList

import org.greenrobot.eventbus.EventBus

 class MaintenanceDetailPresenter : BasePresenter<MaintenanceDetailView>() {

    fun loadDetail() {
        // If the view is gone, the id is null and is still passed to the request as is.
        val orderId =  view?.getOrderId()
        view?.showLoadingDialog(true)

        val call = ServiceCache.getService(MaintenanceApi::class.java).getConstructionDetail(orderId)
        callWhenReady(call)
        // Each override first runs the base handling through super, then returns before touching
        // the view if the presenter is detached.
        call.enqueue(object : HttpCallback<BeanMaintenanceDetail>(true, true) {
            override fun onSuccess(detail: BeanMaintenanceDetail?) {
                super.onSuccess(detail)
                if (isDetached) return
                view?.hideLoading()
                view?.showDetail(detail)

            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached) return
                view?.hideLoading()
            }

            override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached) return
                view?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                if (isDetached) return
                view?.hideLoading()
                // A toast appears only when the failure carries a non-empty message.
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
            }
            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached) return
                view?.hideLoading()

            }
        })
    }


    /**取消运单
     * @param constructionCancleReason 取消运单的理由
     */
    fun cancelConstruction(constructionCancleReason: String) {
        view?.showLoadingDialog(true)
        val service = ServiceCache.getService(MaintenanceApi::class.java)
        val orderId = view?.getOrderId()
        // Read before the request is sent, with 0 when the view gives null, so the event after
        // success uses this value.
        val construction = view?.getConstructionType() ?: 0
        val call = service.cancelConstruction(orderId, constructionCancleReason)
        callWhenReady(call)
        call.enqueue(object : SimpleHttpCallback<Any>() {
            override fun onData(data: Any?) {
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                //更新列表
                loadDetail()
                // Lets list screens for this construction type refresh after the order changes.
                EventBus.getDefault().post(EventRefreshMaintenanceList.create(construction))


            }

            // This callback also hides the loading dialog, guarded by the same detached check.
            override fun onResult(flag: Int?, t: Throwable?, network: Boolean) {
                if (isDetached) {
                    return
                }
                view?.hideLoading()
            }
        })

    }
}
