/*
 * Marker view contract for the profile page, adding nothing to MvpView.
 */
package com.valronia.staff.user.my

import com.valronia.base.mvp.MvpView

interface MyView : MvpView
