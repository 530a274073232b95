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
     * A signed result and a rejected result each carry the sign status to separate callbacks.
     */
    fun onContractSigned(result: ContractSignStatus?)
    fun onContractRejected(result: ContractSignStatus?)
}
