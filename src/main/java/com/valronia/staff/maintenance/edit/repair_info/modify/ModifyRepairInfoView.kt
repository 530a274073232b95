/*
 * Receives ModifyRepairInfoPresenter's loaded, possibly null price list, and close after its
 * onResult callback.
 */
package com.valronia.staff.maintenance.edit.repair_info.modify

import com.valronia.base.mvp.MvpView
import com.valronia.staff.maintenance.bean.BeanPriceItem

interface ModifyRepairInfoView : MvpView {

  fun close()

  fun showPriceItems(priceItems: ArrayList<BeanPriceItem>?)

}
