package com.valronia.staff.vendor.reception.returns

import com.valronia.base.mvp.MvpView
import com.valronia.common.bean.ContractSignStatus
import com.valronia.common.bean.SignContractURL
import com.valronia.staff.vendor.bean.VendorReceptionDetail

/**
 * 还车接待 View 接口
 */
interface ReturnReceptionView : MvpView {

    fun onReceptionDetail(detail: VendorReceptionDetail?)
    fun onDataRefresh()
    fun onContractSignStatus(result: ContractSignStatus?)
    fun onSignContractUrl(result: SignContractURL?)
    /**
     * Both get the sign status: onContractSigned only shows it, settleIfContractSigned goes on to
     * payment or settlement once the contract is signed.
     */
    fun onContractSigned(result: ContractSignStatus?)
    fun settleIfContractSigned(result: ContractSignStatus?)
}
