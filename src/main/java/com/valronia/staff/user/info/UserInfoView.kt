/*
 * Presenter-to-screen callback that redraws the user info.
 */
package com.valronia.staff.user.info

import com.valronia.base.mvp.MvpView

interface UserInfoView : MvpView {

    fun refresh()
}
