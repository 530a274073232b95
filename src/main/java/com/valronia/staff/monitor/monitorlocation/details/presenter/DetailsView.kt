/*
 * View contract through which the details presenter hands its results back to a screen; every
 * value passed may be null and screens must cope.
 */
package com.valronia.staff.monitor.monitorlocation.details.presenter

import com.valronia.base.mvp.MvpView
import com.valronia.staff.assets.bean.DictItem
import com.valronia.staff.monitor.bean.BeanOperation
import com.valronia.staff.monitor.bean.BeanOperationButton

interface DetailsView : MvpView {
    fun showOperation(operation: BeanOperation?)
    fun showMessage(message: String?)
    fun showButtons(buttons: ArrayList<BeanOperationButton>?)
    fun showDeviceError()
    fun showDictItem(item: DictItem?)
}
