package com.valronia.staff.ctrip.returns

import com.valronia.base.mvp.MvpView
import com.valronia.common.bean.ContractSignStatus
import com.valronia.common.bean.SignContractURL
import com.valronia.staff.bean.ConvenientPoint
import com.valronia.staff.bean.OrderDetail

/**
 * This has the same shape as RentContractView, but its loading method is named hideLoading4. That
 * means one implementation cannot serve both views.
 */
interface ReturnsContractView : MvpView {

    fun showContractUrl(url: SignContractURL)

    fun showMessage(string: String)

    fun showOrderDetail(orderDetailVo: OrderDetail)

    fun showConvenientPoints(convenientPoints: ArrayList<ConvenientPoint>)

    fun showSignStatus(signStatus: ContractSignStatus)

    fun showSignFailure(returnsContractReviewResponseVo: ContractSignStatus)

    fun hideLoading4()

    fun showSignStatusDetail(status: ContractSignStatus)
}
