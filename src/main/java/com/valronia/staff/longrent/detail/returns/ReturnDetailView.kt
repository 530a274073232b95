/*
 * View contract that receives the loaded return detail, possibly null, without any timestamp.
 */
package com.valronia.staff.longrent.detail.returns

import com.valronia.base.mvp.MvpView
import com.valronia.staff.longrent.bean.BeanRentReturnDetail

interface ReturnDetailView : MvpView {
    fun showDetail(detail: BeanRentReturnDetail?)
}
