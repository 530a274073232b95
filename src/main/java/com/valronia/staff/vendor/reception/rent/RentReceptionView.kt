/*
 * Callbacks through which RentReceptionPresenter delivers reception detail and contract sign
 * status, each possibly null.
 */
package com.valronia.staff.vendor.reception.rent

import com.valronia.base.mvp.MvpView
import com.valronia.common.bean.ContractSignStatus
import com.valronia.staff.vendor.bean.VendorReceptionDetail

/**
 * 租车接待 View 接口
 */
interface RentReceptionView : MvpView {

    fun onReceptionDetail(detail: VendorReceptionDetail?)

    fun onContractSignStatus(status: ContractSignStatus?)
}
