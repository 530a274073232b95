/*
 * The two outcomes of the scan check that the scanner presenter reports to its view.
 */
package com.valronia.staff.longrent.order.scaner

import com.valronia.base.mvp.MvpView
import com.valronia.staff.longrent.bean.BeanScanCheck

interface LongRentScannerView:MvpView {
    fun onCheckSuccess(data: BeanScanCheck?)
    fun onCheckFailed()

    companion object
}
