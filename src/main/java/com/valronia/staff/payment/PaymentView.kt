/*
 * Callbacks through which PaymentPresenter delivers a collection code or a payment status, either
 * possibly null.
 */
package com.valronia.staff.payment

import com.valronia.base.mvp.MvpView
import com.valronia.staff.bean.CollectionCode
import com.valronia.staff.bean.PayStatusInfo

interface PaymentView : MvpView {

    /**
     * 展示二维码
     */
    fun showCollectionCode(code: CollectionCode?)

    /**
     * 展示付款结果
     */
    fun showPayStatus(info: PayStatusInfo?)
}
