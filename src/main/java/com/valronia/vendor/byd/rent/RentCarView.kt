/*
 * Takes RentReceptionPresenter's results: car detail, deposit-selection outcome and contract sign
 * status, any of which may be null.
 */
package com.valronia.vendor.byd.rent

import com.valronia.base.mvp.MvpView
import com.valronia.common.bean.ContractSignStatus
import com.valronia.vendor.byd.bean.BeanRentCarDetail

interface RentCarView  : MvpView {

    fun showCarDetail(detail: BeanRentCarDetail?)

    fun onDepositSelectResult(success: Boolean?)

    fun openReceiptCodeIfSigned(status: ContractSignStatus?)

}
