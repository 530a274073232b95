/*
 * Contract through which the presenter reads the activation request fields from the screen. Each
 * getter may return null.
 */
package com.valronia.staff.index.inactive.execute

import com.valronia.base.mvp.MvpView

/**
 *   激活发放
 * */
interface ExecuteActivateView:MvpView {

    fun getInactiveId():String?

    fun getIndexPropertyValue():String?

    fun getActivateSuccessDate():String?

    fun getExpiryDate():String?

    fun getFirstImageUrl():String?
}
