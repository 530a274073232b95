/*
 * Declares the callbacks a returns screen exposes: a detail that may be null, no data, and a
 * deposit status change.
 */
package com.valronia.staff.chongli.reception.returns

import com.valronia.base.mvp.MvpView
import com.valronia.staff.vendor.bean.VendorReceptionDetail

interface ReturnsView : MvpView {
    fun showDetail(detail: VendorReceptionDetail?)

    fun onNoData()

    fun onDepositSelectChanged(isSuccess: Boolean?)
}
