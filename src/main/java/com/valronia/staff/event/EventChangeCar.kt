/*
 * Serializable event value pairing a nullable order number with a replacement car; create() simply
 * forwards both arguments to the constructor.
 */
package com.valronia.staff.event

import com.valronia.staff.bean.ReplaceCar

import java.io.Serializable

data class EventChangeCar(val orderNo: String?,val car: ReplaceCar) : Serializable {


    companion object {

        fun create(
            orderNo: String?,
            carReplaceCar: ReplaceCar
        ): EventChangeCar {
            return EventChangeCar(
                //初始化实体
                orderNo,
                carReplaceCar
            )
        }
    }
}
