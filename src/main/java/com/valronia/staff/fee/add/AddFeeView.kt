/*
 * Screen contract the fee presenter uses to show picker options and read the amount.
 */
package com.valronia.staff.fee.add

import com.valronia.base.mvp.MvpView
import com.valronia.staff.bean.OptionalFeeName

interface AddFeeView : MvpView {
    fun showFeeItems(data: ArrayList<OptionalFeeName>?)
    fun getAmount(): String
}
