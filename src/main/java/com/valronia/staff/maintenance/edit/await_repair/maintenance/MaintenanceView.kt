/*
 * Names the calls MaintenancePresenter makes on the repair-quote page: for loaded repair info and
 * price items, and for the outcomes of save, submit, update and failed price loading.
 */
package com.valronia.staff.maintenance.edit.await_repair.maintenance

import com.valronia.base.mvp.MvpView
import com.valronia.staff.maintenance.bean.BeanPriceItem
import com.valronia.staff.maintenance.bean.BeanRepairInfoMust

interface MaintenanceView: MvpView {

    fun showRepairInfo(info: BeanRepairInfoMust?)

    fun showPriceItems(data: ArrayList<BeanPriceItem>?)

    fun showSubmitSuccess()

    fun finishPage()

    fun onPriceItemsUnavailable()

    fun onRepairInfoUpdated()
}
