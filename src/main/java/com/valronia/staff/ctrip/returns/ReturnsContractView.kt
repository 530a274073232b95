/*
 * Declares what a presenter can push to the return reception screen: the signing URL, sign status
 * and failures, order details, convenience points and messages.
 */
package com.valronia.staff.ctrip.returns

import com.valronia.base.mvp.MvpView
import com.valronia.common.bean.ContractSignStatus
import com.valronia.common.bean.SignContractURL
import com.valronia.staff.bean.ConvenientPoint
import com.valronia.staff.bean.OrderDetail

/**
 * The return reception screen: reloadOrderDetail reloads the order after the staff confirmation.
 */
interface ReturnsContractView : MvpView {

    fun showContractUrl(url: SignContractURL?)

    /**
     * This is the only text callback here, and it requires a non-null string.
     */
    fun showMessage(string: String)

    fun showOrderDetail(orderDetailVo: OrderDetail?)

    fun showConvenientPoints(convenientPoints: ArrayList<ConvenientPoint>?)

    fun showSignStatus(signStatus: ContractSignStatus?)

    fun showSignFailure(returnsContractReviewResponseVo: ContractSignStatus?)

    fun reloadOrderDetail()

    fun showSignStatusDetail(status: ContractSignStatus?)
}
