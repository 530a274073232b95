/*
 * Callbacks SplashPresenter uses to report employee-info loading outcomes.
 */
package com.valronia.staff.main.splash

import com.valronia.base.mvp.MvpView

interface SplashView : MvpView {

    fun onUserLoaded()

    fun onUserError()

    fun onTokenInvalid()
}
