package com.valronia.vendor.byd.returns

import com.valronia.base.mvp.MvpView
import com.valronia.common.bean.ContractSignStatus
import com.valronia.common.bean.SignContractURL
import com.valronia.vendor.byd.bean.BeanReturnCarDetail

/**
 * Screen callbacks for contract signing. There is one per signing status, plus return-car detail,
 * the sign URL, and a reload of the detail.
 */
interface ContractSignView : MvpView {
    fun setSubmitEnabled(enabled: Boolean?)
    fun showPendingStatus(data: ContractSignStatus?)
    fun showSignedStatus(data: ContractSignStatus?)
    fun showRejectedStatus(data: ContractSignStatus?)
    fun showExpiredStatus(data: ContractSignStatus?)
    fun showCancelledStatus(data: ContractSignStatus?)
    fun showReturnCarDetail(data: BeanReturnCarDetail?)
    fun showSignContractUrl(data: SignContractURL?)
    fun showSignStatus(data: ContractSignStatus?)
    fun reloadDetail()
}
