/*
 * Contract through which the presenter reads the order number and returns results to the screen.
 */
package com.valronia.staff.changecar

import com.valronia.list.ListView
import com.valronia.staff.bean.ReplaceCar

interface ChangeCarView : ListView<ReplaceCar> {
    val orderNo : String?

    fun onChangeSuccess(item: ReplaceCar)

    fun showCarList(replaceCarList: ArrayList<ReplaceCar>?)
}
