/*
 * Defines the callbacks CreateOrderPresenter uses to deliver request results; every data argument
 * is nullable because the presenter forwards response data unchanged.
 */
package com.valronia.staff.vendor.create.order

import com.valronia.base.mvp.MvpView
import com.valronia.common.bean.CarConfig
import com.valronia.staff.vendor.bean.ShopConfig
import com.valronia.staff.vendor.bean.StepCarUserInfo
import com.valronia.staff.vendor.bean.VendorCreateOrder
import com.valronia.staff.vendor.bean.VendorCreateUserId
import java.util.ArrayList

interface CreateOrderView : MvpView  {

    fun showUserInfo(userInfo: StepCarUserInfo?)

    fun onOrderCreated(order: VendorCreateOrder?)

    fun onUserIdCreated(userId: VendorCreateUserId?)

    fun showShopConfigs(configs: ArrayList<ShopConfig>?)

    fun showCarConfigs(configs: ArrayList<CarConfig>?)

    /**
     * Called with no data, and only when the phone lookup fails with code 2003.
     */
    fun showOrderConflict()

}
