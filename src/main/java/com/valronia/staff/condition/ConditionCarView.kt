/*
 * Paging view that also supplies the staff key for the car-list request.
 */
package com.valronia.staff.condition

import com.valronia.recycler.PagingView
import com.valronia.staff.bean.ConditionCar

interface ConditionCarView: PagingView<ConditionCar> {
    fun getStaffKey(): String?
}
