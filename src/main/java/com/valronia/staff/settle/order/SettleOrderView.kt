package com.valronia.staff.settle.order

import com.valronia.base.mvp.MvpView
import com.valronia.common.bean.ContractSignStatus
import com.valronia.common.bean.SignContractURL
import com.valronia.staff.bean.SettleInfo

interface SettleOrderView: MvpView {

    fun showError(code: Int, message: String?)

    fun showMessage(message: String?)

    /**
     * The loading flag is nullable, so implementations must handle null as well as true and false.
     */
    fun setLoading(loading: Boolean?)

    fun showSettleInfo(settleInfo: SettleInfo?)

    fun showUnsignedStatus(contractSignStatus: ContractSignStatus?)

    fun showSignContractUrl(contractURL: SignContractURL?)

    fun showSignStatus(contractSignStatus: ContractSignStatus?)

    fun showSignedStatus(contractSignStatus: ContractSignStatus?)

    fun onSubmitSuccess()
}
