/*
 * Warning payload passed to McManager.Rule.matches; Serializable, with four nullable strings and
 * the remaining fields defaulting to empty or 0.
 */
package com.valronia.mc.bean

import java.io.Serializable

class BeanMCResponseWarnData : Serializable {
    var deviceNo: String? = null
    var fenceName: String? = null
    var startDate: String? = null
    var warnDistance: String? = null
    var warnTypeCode = 0
    var warnType = ""
    var license = ""
    var deviceType = ""
    var date = ""
    var pos = ""
}
