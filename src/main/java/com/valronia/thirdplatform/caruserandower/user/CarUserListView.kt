/*
 * This is the contract the presenter drives: it reads the filter keyword, then pushes either
 * company rows or the empty state.
 */
package com.valronia.thirdplatform.caruserandower.user

import com.valronia.base.mvp.MvpView
import com.valronia.thirdplatform.caruserandower.bean.BeanCarOwnerUser

/**
 * 机头所属公司列表ui
 */
interface CarUserListView: MvpView {

    fun showCarUsers(data: ArrayList<BeanCarOwnerUser>?)

    fun getKeyword():String?

    fun showEmpty()
}
