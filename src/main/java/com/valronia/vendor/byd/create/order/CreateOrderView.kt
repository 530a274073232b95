/*
 * Screen contract for CreateOrderPresenter: each show method receives the nullable result of one
 * request, after the presenter has already hidden the loading state.
 */
package com.valronia.vendor.byd.create.order

import com.valronia.base.mvp.MvpView
import com.valronia.common.bean.CarConfig
import com.valronia.staff.vendor.bean.StepCarUserInfo
import com.valronia.staff.vendor.bean.VendorCreateOrder
import com.valronia.vendor.byd.bean.BeanCarModelConfig
import com.valronia.vendor.byd.bean.BeanCreateOrderConfig

interface CreateOrderView : MvpView {

    fun showStepCarUserInfo(info: StepCarUserInfo?)

    fun showOrderCreated(order: VendorCreateOrder?)

    fun showCreateOrderConfig(config: BeanCreateOrderConfig?)

    fun showCarModels(list: ArrayList<BeanCarModelConfig>?)

    fun showCarConfigs(list: ArrayList<CarConfig>?)
}
