/*
 * Fetches employee info and, on success, tells the view to refresh. On failure it shows the error
 * message as a toast, unless the presenter is detached or the response marks the token invalid.
 */
package com.valronia.staff.user.info

import com.valronia.base.mvp.BasePresenter
import com.valronia.core.bean.User
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.SimpleHttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.user.UserApi

class UserInfoPresenter : BasePresenter<UserInfoView>() {

    fun loadUserInfo() {
        val call = ServiceCache.getService(UserApi::class.java).getEmployeeInfo()
        callWhenReady(call)
        call.enqueue(object : SimpleHttpCallback<User>(true, true) {
            override fun onData(user: User?) {
                // The user argument is unused; the view rereads the stores.
                if (isDetached) {
                    return
                }
                view?.refresh()
            }

            override fun onResult(integer: Int?, throwable: Throwable?, tokenInvalid: Boolean) {
                if (isDetached || response?.body()?.isTokenInvalid() == true) {
                    return
                }
                message?.apply {
                    ToastUtils.showShort(this)
                }
            }
        })
    }

}
