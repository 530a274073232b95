/*
 * Serializable area entry whose toString gives its name, or empty text when the name is null.
 */
package com.valronia.staff.finance.bean

import java.io.Serializable

class AreaDic : Serializable {
    var areaName: String?=""
    var areaId: Int?=0

    override fun toString(): String {
        return areaName?:""
    }
}
