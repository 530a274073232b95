/*
 * The presenter uses this to hand the activity departments or a load failure.
 */
package com.valronia.staff.approval.list.filter_department

import com.valronia.base.mvp.MvpView
import com.valronia.staff.approval.list.bean.BeanDepartment

interface FilterDepartmentView : MvpView {
    fun showDepartments(list: ArrayList<BeanDepartment>?)
    fun showLoadError()
}
