/*
 * Screen contract that DepartPresenter drives with the outcome of loading an order's departs.
 */
package com.valronia.staff.longrent.order.detail.depart

import com.valronia.base.mvp.MvpView
import com.valronia.staff.longrent.bean.BeanItemDepart

interface DepartView : MvpView {
    /**
     * Receives null when the response carried no data.
     */
    fun showDeparts(depart: ArrayList<BeanItemDepart>?)
    fun showLoadError()
    fun showEmptyState()
}
