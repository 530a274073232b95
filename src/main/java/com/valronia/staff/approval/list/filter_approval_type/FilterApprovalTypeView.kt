/*
 * Callbacks the approval-type filter presenter uses to deliver its list, which may be null, or a
 * failure.
 */
package com.valronia.staff.approval.list.filter_approval_type

import com.valronia.base.mvp.MvpView
import com.valronia.staff.approval.list.bean.BeanFilterItem

interface FilterApprovalTypeView : MvpView {

    fun showFilterItems(items: ArrayList<BeanFilterItem>?)

    fun showRequestFailed()
}
