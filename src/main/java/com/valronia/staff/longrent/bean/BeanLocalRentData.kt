/*
 * Keeps server time, rent time, a workflow flag and delivery details together in one mutable,
 * Java-serializable record.
 */
package com.valronia.staff.longrent.bean

import java.io.Serializable
import java.util.ArrayList

/**
 * Every property has a default, so a no-argument call gives zero times and flag and null strings
 * and list; data class equality compares all fifteen fields.
 */
data class BeanLocalRentData(var currentServerTime: Long = 0L, var rentCarTime: Long = 0L, var qrCodeTime: String? = null,
                             var submitToWorkflow: Int = 0,
                             var deliveryId: String? = null, var deliveryCode: String? = null, var deliverOil: String? = null,
                             var deliverMileage: String? = null, var deliverPersonName: String? = null, var deliverPersonMobile: String? = null,
                             var deliverVehicleWay: String? = null, var deliverVehicleAddr: String? = null,
                             var deliverVehiclePhotoFiles: ArrayList<String>? = null,
                             var deliverVehicleFormFiles: String? = null,
                             var deliverMemo: String? = null
) : Serializable
