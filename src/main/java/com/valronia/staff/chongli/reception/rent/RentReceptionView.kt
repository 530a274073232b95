/*
 * Declares the two callbacks through which the rent reception screen gets loaded order details and
 * deposit-edit results.
 */
package com.valronia.staff.chongli.reception.rent

import com.valronia.base.mvp.MvpView
import com.valronia.staff.vendor.bean.VendorReceptionDetail

interface RentReceptionView : MvpView {
    /**
     * 显示所有数据
     */
    fun showReceptionDetail(detail: VendorReceptionDetail?)

    /**
     * 切换押金选中状态
     */
    fun onDepositSelectChanged(result: Boolean?)
}
