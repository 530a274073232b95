/*
 * Declares what a presenter can push to the rental handover screen: the signing URL, sign status
 * and failures, order details, convenience points, errors and plain messages.
 */
package com.valronia.staff.ctrip.rent

import com.valronia.base.mvp.MvpView
import com.valronia.common.bean.ContractSignStatus
import com.valronia.common.bean.SignContractURL
import com.valronia.staff.bean.ConvenientPoint
import com.valronia.staff.bean.OrderDetail

/**
 * The rental handover screen: refreshOrderDetail reloads the order after the staff confirmation.
 */
interface RentContractView : MvpView {

    fun showContractUrl(url: SignContractURL?)

    fun refreshOrderDetail()

    fun showSignStatus(signStatus: ContractSignStatus?)

    /**
     * Takes nullable text, unlike showMessage, so the screen has to handle a missing error
     * message.
     */
    fun showRentError(string: String?)

    fun showMessage(string: String)

    fun showConvenientPoints(convenientPoints: ArrayList<ConvenientPoint>?)

    fun showOrderDetail(orderDetailVo: OrderDetail?)

    fun showSignFailure(status: ContractSignStatus?)

    fun showSignStatusDetail(status: ContractSignStatus?)
}
