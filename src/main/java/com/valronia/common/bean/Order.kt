/*
 * Holds one order's booking data: the order number, pickup and return times, the store for each,
 * addresses with coordinates, and traffic details. Every field is mutable and has a default, so a
 * new Order can be read before anything is set.
 */
package com.valronia.common.bean

import java.io.Serializable

class Order : Serializable {

    /**
     * Coordinates start at 0.0, which looks the same as a real zero value.
     */
    var addressLatitude: Double = 0.toDouble()
    var addressLongitude: Double = 0.toDouble()

    var orderNo: String? = ""
    var type: Int = 0
    var bookingGaincarDateTime: String? = ""
    var bookingBackcarDateTime: String? = ""
    var tenancyDays: String? = ""
    var tenancyHours: String? = ""
    var bookingGaincarStoreId: String? = ""
    var bookingGaincarStoreName: String? = ""
    var bookingGaincarStoreTel: String? = ""
    var bookingGaincarStoreCoordinate: String? = ""
    var bookingBackcarStoreId: String? = ""
    var bookingBackcarStoreName: String? = ""
    var bookingBackcarStoreTel: String? = ""
    var bookingBackcarStoreCoordinate: String? = ""
    var gainCarAddressLatitude: Double = 0.toDouble()
    var gainCarAddressLongitude: Double = 0.toDouble()
    var backCarAddressLatitude: Double = 0.toDouble()
    var backCarAddressLongitude: Double = 0.toDouble()
    var gainCarType: Int = 0
    var backCarType: Int = 0
    var carHomeStatus: Int = 0
    /**
     * Starts at -1, unlike the other Int fields, so an unset traffic type stays apart from a code
     * of 0.
     */
    var trafficType: Int = -1
    var trafficTypeText: String? = ""
    var trafficNumber: String? = ""
    /**
     * This is the only String field here that starts null; the others start empty.
     */
    var companyName: String? = null

    var shortAddress: String? = ""

    var completeAddress: String? = ""
    var gainCarAdress: String? = ""

    var backCarAdress: String? = ""

}
