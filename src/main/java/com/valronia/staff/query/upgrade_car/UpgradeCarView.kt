/*
 * Lets UpgradeCarPresenter read the order and operation type, and report a saved assignment.
 */
package com.valronia.staff.query.upgrade_car

import com.valronia.recycler.PagingView
import com.valronia.staff.bean.UpgradeCar

interface UpgradeCarView : PagingView<UpgradeCar> {
    fun getOrderNo(): String?

    fun getOperationType(): Int

    fun onSaveSuccess()
}
