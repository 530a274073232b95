/*
 * Serializable holder of one violation record; every field is nullable except isProcessed, which
 * starts false.
 */
package com.valronia.staff.monitor.bean

import java.io.Serializable

/**
 * 违章记录
 */
class BeanViolation : Serializable {

    var systemCode: String? = null
    var carNo: String? = null
    var enginenNo: String? = null
    var vin: String? = null
    var time: String? = null
    var degree: Int? = null
    var count: String? = null
    var reason: String? = null
    var location: String? = null
    var createTime: String? = null
    var isProcessed: Boolean = false
}
