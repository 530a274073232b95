package com.valronia.vendor.byd.returns

import com.valronia.base.mvp.MvpView
import com.valronia.common.bean.ContractSignStatus
import com.valronia.common.bean.SignContractURL
import com.valronia.vendor.byd.bean.BeanReturnCarDetail

/**
 * Screen callbacks for contract signing. Each sign-status callback goes on with one action once the
 * contract is signed, plus return-car detail, the sign URL, and a reload of the detail.
 */
interface ContractSignView : MvpView {
    fun onDepositSelectResult(success: Boolean?)
    fun updateSignStatus(data: ContractSignStatus?)
    fun clientPayIfSigned(data: ContractSignStatus?)
    fun storePayIfSigned(data: ContractSignStatus?)
    fun depositPayIfSigned(data: ContractSignStatus?)
    fun completeReturnIfSigned(data: ContractSignStatus?)
    fun showReturnCarDetail(data: BeanReturnCarDetail?)
    fun showSignContractUrl(data: SignContractURL?)
    fun showSignStatus(data: ContractSignStatus?)
    fun reloadDetail()
}
