/*
 * View contract for choosing staff: supplies the filter keyword and receives the results.
 */
package com.valronia.staff.crm.select.staff

import com.valronia.base.mvp.MvpView
import com.valronia.staff.crm.bean.BeanStaffItem

/**
 * 选择员工
 */
interface StaffView : MvpView {
    fun getFilterText(): String
    fun showStaffList(staffs: ArrayList<BeanStaffItem>?)
}
