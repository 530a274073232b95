package com.valronia.staff.ctrip.rent

import com.valronia.base.mvp.MvpView
import com.valronia.common.bean.ContractSignStatus
import com.valronia.common.bean.SignContractURL
import com.valronia.staff.bean.ConvenientPoint
import com.valronia.staff.bean.OrderDetail

/**
 * This has the same shape as ReturnsContractView, but its loading method is named hideLoading3.
 * That means one implementation cannot serve both views.
 */
interface RentContractView : MvpView {

    fun showContractUrl(url: SignContractURL)

    fun hideLoading3()

    fun showSignStatus(signStatus: ContractSignStatus)

    fun showRentError(string: String)

    fun showMessage(string: String)

    fun showConvenientPoints(convenientPoints: ArrayList<ConvenientPoint>)

    fun showOrderDetail(orderDetailVo: OrderDetail)

    fun showSignFailure(status: ContractSignStatus)

    fun showSignStatusDetail(status: ContractSignStatus)
}
