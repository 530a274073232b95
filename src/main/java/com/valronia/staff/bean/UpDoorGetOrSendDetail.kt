/*
 * Bundles the order, car config and user for a door pick-up or delivery, plus a status and an
 * inspection check.
 */
package com.valronia.staff.bean

import com.valronia.common.bean.CarConfig
import com.valronia.common.bean.Order
import com.valronia.common.bean.OrderUser

/**
 * 上门取送车-人员详情信息
 */
class UpDoorGetOrSendDetail {

    var order: Order? = null
    var car: CarConfig? = null
    var user: OrderUser? = null

    /**
     * 取车/送车状态
     */
    var gainBackStatus: Int = 0

    /**
     * 是否已经验车
     */
    fun isAlreadyCheckCar(status: Int): Boolean {
        // Only status 10 counts as inspected; 0 and every other value give false.
        return ALREADY_CHECK_CAR == status
    }

    companion object {
        private const val TAG = ""

        private const val AWAIT_CHECK_CAR = 0
        private const val ALREADY_CHECK_CAR = 10
    }
}
