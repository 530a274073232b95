/*
 * Fetches the workbench home data through the maintenance service and hands it to the attached
 * WorkbenchView. loadWorkbench builds the call and passes it to callWhenReady before enqueueing
 * it. Every callback checks isDetached before it touches the view. Success delivers the bean to
 * onDataLoaded. Each failure path only hides loading and ends the refresh, and a code failure also
 * shows its message as a toast when that message is not empty.
 */
package com.valronia.staff.maintenance.workbench

import com.valronia.base.mvp.BasePresenter
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.response.BaseResponse
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.maintenance.MaintenanceApi
import com.valronia.staff.maintenance.bean.BeanMaintenanceWorkBench
import retrofit2.Call

class WorkbenchPresenter : BasePresenter<WorkbenchView>() {

    fun loadWorkbench(hasPermission: Int) {
        val workbenchServer = ServiceCache.getService(MaintenanceApi::class.java)
        val call: Call<BaseResponse<BeanMaintenanceWorkBench>> = workbenchServer.getHomeIndex(hasPermission)

        callWhenReady(call)

        // The two flags go to HttpCallback's constructor, and its own handling runs through the
        // super call at the top of each override.
        call.enqueue(object : HttpCallback<BeanMaintenanceWorkBench>(true, true) {
            override fun onSuccess(bench: BeanMaintenanceWorkBench?) {
                super.onSuccess(bench)
                // super runs before the detach check, so HttpCallback's handling happens even when
                // no view is attached anymore.
                if (isDetached) return
                // The bean may be null, and it is passed on as is. Unlike the failure paths,
                // success does not call finishRefresh here.
                view?.hideLoading()
                view?.onDataLoaded(bench)
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached) return
                view?.hideLoading()
                view?.finishRefresh()

            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                if (isDetached) return
                view?.hideLoading()
                view?.finishRefresh()
                // Copying the callback's message property into a local val lets the isNullOrEmpty
                // check smart-cast it to a non-null String for the toast.
                val message = message
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached) return
                view?.hideLoading()
                view?.finishRefresh()

            }

            override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached) return
                view?.hideLoading()
                view?.finishRefresh()
            }
        })

    }
}
