package com.valronia.staff.user.login

import com.valronia.base.mvp.MvpView
import com.valronia.core.bean.SubCompanyInfo

/**
 * What LoginPresenter tells the login screen: the SMS countdown, the organisation list and the
 * login result.
 */
interface LoginView : MvpView {

    fun clearLoginState()

    fun cancelNotifications()

    fun onCountdownStart()

    fun onCountdownFinished()

    fun showOrganizations(phone: String, organizations: ArrayList<SubCompanyInfo>?)

    fun showOrganizationLoadFailed()

    fun hideOrganizations()

    fun resetLoginEnabled()

    /** The user, organisation and employee are stored and the main screen is opened. */
    fun onLoginComplete()
}
