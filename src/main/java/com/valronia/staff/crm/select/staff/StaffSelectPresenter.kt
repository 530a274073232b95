/*
 * Loads the staff of a city, filtered by the text the view currently holds, and hands the result
 * to the view. searchStaff builds the Retrofit call, passes it to callWhenReady, then enqueues it.
 * Every callback runs the base HttpCallback handling first. It then returns early once the
 * presenter is detached, and otherwise hides the view's loading state.
 */
package com.valronia.staff.crm.select.staff

import com.valronia.base.mvp.BasePresenter
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.response.BaseResponse
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.crm.CrmApi
import com.valronia.staff.crm.bean.BeanStaffItem
import retrofit2.Call

class StaffSelectPresenter : BasePresenter<StaffView>(){

    fun searchStaff(cityId:String?){
        // This is null when no view is attached or the view returns no text, and that null goes
        // unchanged to listStaffByCity as the name.
        var name = getView()?.getFilterText()

        val call: Call<BaseResponse<ArrayList<BeanStaffItem>>> =
            ServiceCache.getService(CrmApi::class.java).listStaffByCity(name, cityId)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<ArrayList<BeanStaffItem>>(true,true){
            override fun onSuccess(staffList: ArrayList<BeanStaffItem>?) {
                super.onSuccess(staffList)
                if (isDetached){
                    return
                }
                getView()?.hideLoading()
                // The list may be null and is forwarded as it is.
                getView()?.showStaffList(staffList)
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached){
                    return
                }
                getView()?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                if (isDetached){
                    return
                }
                getView()?.hideLoading()
                // Only a code failure that carries a non-empty message shows a toast. The other
                // failure paths just end the loading state.
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached){
                    return
                }
                getView()?.hideLoading()
            }

            override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached){
                    return
                }
                getView()?.hideLoading()
            }
        })
    }
}
