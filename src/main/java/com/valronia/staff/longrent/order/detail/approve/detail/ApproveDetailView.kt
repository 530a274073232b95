/*
 * The contract the activity implements, so the presenter can hand over a loaded approval detail,
 * which may be null.
 */
package com.valronia.staff.longrent.order.detail.approve.detail

import com.valronia.base.mvp.MvpView
import com.valronia.staff.longrent.bean.BeanApproveDetail

interface ApproveDetailView : MvpView {

    fun showApproveDetail(bean: BeanApproveDetail?)

}
