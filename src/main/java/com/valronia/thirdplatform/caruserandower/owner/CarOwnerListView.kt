/*
 * Contract between the owner picker and its presenter: results go in, and the current filter
 * keyword comes out.
 */
package com.valronia.thirdplatform.caruserandower.owner

import com.valronia.base.mvp.MvpView
import com.valronia.thirdplatform.caruserandower.bean.BeanCarOwnerUser

interface CarOwnerListView : MvpView {
    fun showCarOwners(carOwners:ArrayList<BeanCarOwnerUser>?)
    fun showEmptyView()
    val filterKeyword: String?
}
