package com.valronia.staff.settle.order

import com.valronia.base.mvp.MvpView
import com.valronia.common.bean.ContractSignStatus
import com.valronia.common.bean.SignContractURL
import com.valronia.staff.bean.SettleInfo

interface SettleOrderView: MvpView {

    fun showError(code: Int, message: String?)

    fun showPosOrderNo(posOrderNo: String?)

    /**
     * The deduction result is nullable, so implementations must handle null as well as true and false.
     */
    fun onDepositDeducted(deducted: Boolean?)

    fun showSettleInfo(settleInfo: SettleInfo?)

    fun confirmSettleIfSigned(contractSignStatus: ContractSignStatus?)

    fun showSignContractUrl(contractURL: SignContractURL?)

    fun showSignStatus(contractSignStatus: ContractSignStatus?)

    fun showSignedStatus(contractSignStatus: ContractSignStatus?)

    fun onSettleInfoLoadFailed()
}
