/*
 * Callbacks through which the presenter hands QR code and payment status results to the screen.
 */
package com.valronia.staff.vendor.reception.payment

import com.valronia.base.mvp.MvpView
import com.valronia.staff.vendor.bean.CollectionCode
import com.valronia.staff.bean.PayStatusInfo

interface QrCodeView : MvpView {

    fun showQrCode(code: CollectionCode?)

    fun showPayStatus(payStatus: PayStatusInfo?)
}
