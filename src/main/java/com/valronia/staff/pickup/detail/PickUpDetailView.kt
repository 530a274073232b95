package com.valronia.staff.pickup.detail

import com.valronia.base.mvp.MvpView
import com.valronia.staff.bean.UpDoorGetOrSendDetail

/**
 * 提车/送车详情View
 */
interface PickUpDetailView : MvpView {
    /**
     * 显示详情数据
     */
    fun showDetail(data: UpDoorGetOrSendDetail?)

    /**
     * 接车或者取车成功
     */
    fun onReceiveSuccess()

    /**
     * 送车或者还车成功
     */
    fun onSendSuccess()
}
