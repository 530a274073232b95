/*
 * Loads the employee profile for the splash screen and reports exactly one outcome to SplashView.
 * On data, if still logged in, it starts push and saves the fetched user with token2 copied onto
 * it, then calls onUserLoaded. On a result, a body marked token-invalid triggers logout and
 * onTokenInvalid; anything else gives onUserError. Both callbacks return early once the presenter
 * is detached.
 */
package com.valronia.staff.main.splash

import com.valronia.base.mvp.BasePresenter
import com.valronia.core.AppContextHolder
import com.valronia.core.UserStore
import com.valronia.core.bean.User
import com.valronia.customer.api.callback.SimpleHttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.push.IzuPushManager
import com.valronia.staff.main.MainApi

class SplashPresenter : BasePresenter<SplashView>() {

    fun loadEmployeeInfo() {
        val mainApi = ServiceCache.getService(MainApi::class.java)
        val call = mainApi.getEmployeeInfo()
        callWhenReady(call)
        call.enqueue(object : SimpleHttpCallback<User>(false, false) {
            override fun onData(data: User?) {
                if (isDetached()) {
                    return
                }
                if (UserStore.getInstance().isLoggedIn) {
                    IzuPushManager.init()

                    data?.let {
                        // The stored token2 is copied onto the fetched user before saving, so the
                        // saved user keeps a token.
                        it.token = UserStore.getInstance().token2
                        UserStore.getInstance().save(it)
                    }
                }
                // Called even when the user is not logged in or data is null.
                getView()?.onUserLoaded()
            }

            override fun onResult(code: Int?, e: Throwable?, isNetResponse: Boolean) {
                if (isDetached()) {
                    return
                }
                val response = response
                val data = response?.body()
                // The comparison with true sends a null response or body on to onUserError.
                if (data?.isTokenInvalid() == true) {
                    AppContextHolder.logout()
                    getView()?.onTokenInvalid()
                    return
                }
                getView()?.onUserError()
            }
        })
    }
}
