/*
 * Contract the depart detail presenter calls to render a loaded detail, which may be null.
 */
package com.valronia.staff.longrent.order.detail.depart.detail

import com.valronia.base.mvp.MvpView
import com.valronia.staff.longrent.bean.BeanDepartDetail

interface DepartDetailView: MvpView {
    fun showDepartDetail(detail: BeanDepartDetail?)
}
