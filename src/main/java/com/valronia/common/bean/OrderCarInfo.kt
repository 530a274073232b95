/*
 * Pairs a car configuration with the pickup number and with the pickup/return status code and
 * text.
 */
package com.valronia.common.bean

import java.io.Serializable

class OrderCarInfo : Serializable {
    var carConfig: CarConfig? = null

    var gaincarNo: String? = ""
    var gainBackStatus: String? = ""
    var gainBackStatusText: String? = ""
}
