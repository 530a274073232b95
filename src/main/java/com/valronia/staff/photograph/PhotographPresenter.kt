/*
 * Sends the edited image URL string for one gainer and problem to the server and reports the
 * outcome to PhotographView. A loading dialog is shown before the request is enqueued and hidden
 * on every outcome except a success that arrives after the view is detached. A success calls back
 * onSaveResult with the same imgUrl and actionType the method was given, so the view decides what
 * to do next; every failure ends in a toast.
 */
package com.valronia.staff.photograph

import android.text.TextUtils
import com.valronia.base.mvp.BasePresenter
import com.valronia.core.UserStore
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.response.BaseResponse
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.StaffApi
import com.valronia.staff.R
import retrofit2.Call

class PhotographPresenter : BasePresenter<PhotographView>() {

    fun submitSave(gainerId: String?, problemId: Int, type: Int, imgUrl: String, actionType: Int,isUserNewUrl:Boolean) {
        val empId: Int = UserStore.getInstance().user.empId
        val empName: String = UserStore.getInstance().user.empName
        val call:Call<BaseResponse<Boolean>>
        // The flag picks the endpoint: the rent car call takes only the ids and URLs, while the
        // staff call also sends type and the logged-in employee's id and name.
        if(isUserNewUrl){
            call=ServiceCache.getService(StaffApi::class.java).editRentCarCheckUrl(gainerId, problemId,imgUrl)
        }else{
            call=ServiceCache.getService(StaffApi::class.java).editStaffCarCheckUrlList(gainerId, problemId,type, imgUrl,empId,empName)
        }

        callWhenReady(call)
        view?.showLoadingDialog(false)
        call.enqueue(object : HttpCallback<Boolean>() {
            override fun onSuccess(data: Boolean?) {
                super.onSuccess(data)

                // Once the view is detached, nothing is hidden or reported.
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                view?.onSaveResult(imgUrl, actionType)
            }

            override fun onError(throwable: Throwable) {
                super.onError(throwable)
                showRequestFailed()
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                // A message from the server is shown as it is; without one, the generic failure
                // text is used.
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showLong(message)
                    view?.hideLoading()
                } else {
                    showRequestFailed()
                }
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                showRequestFailed()
            }

            override fun onNetworkError() {
                super.onNetworkError()
                showRequestFailed()
            }
        })
    }

    private fun showRequestFailed() {
        view?.hideLoading()
        ToastUtils.showLong(R.string.common_empty_request_failed)
    }
}
