/*
 * Callbacks a car-check screen implements so its presenter can deliver the check record, the
 * submit result and a contract-signing link.
 */
package com.valronia.staff.vaildate

import com.valronia.base.mvp.MvpView
import com.valronia.common.bean.SignContractURL
import com.valronia.staff.bean.CarCheck

interface CarCheckView : MvpView {

    fun showSignContract(signContract: SignContractURL?)

    /**
     * 显示车辆检测记录
     */
    fun showCarCheck(carCheck: CarCheck?)

    /**
     * 提交检测结果成功
     */
    fun onSubmitSuccess()

}
