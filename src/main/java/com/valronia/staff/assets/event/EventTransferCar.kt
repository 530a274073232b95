/*
 * Event holding a transfer number and a car id, both non-null; create calls the constructor.
 */
package com.valronia.staff.assets.event

class EventTransferCar(private val transferNo: String, private val carId: String) {
    companion object {
        fun create(transferNo: String, carId: String): EventTransferCar {
            return EventTransferCar(transferNo, carId)
        }
    }
}
