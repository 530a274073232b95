/*
 * Holds one paged response: an integer total beside a PagingData page of PageDTO rows, each a
 * Serializable IBeanWarning so it shares one type with other warning rows.
 */
package com.valronia.staff.monitor.bean.warning

import com.valronia.customer.api.response.PagingData

class BeanWarningLowVoltage(
    val synthesisTotal:Int,
    val pageDTO:PagingData<PageDTO>
) {

    /**
     * Every parameter has a default, so Kotlin emits a no-argument constructor; unset text stays
     * empty and numbers zero.
     */
    class PageDTO(
        var id: Int = 0
        ,var vehicleLicense: String = ""// 电车牌
        ,var deviceNo: String = ""// 设备号
        ,var deviceType: Int = 0
        ,var deviceTypeName:String = "" // 设备类型名称
        ,var warnType: String = ""
        ,var warnAddress: String = ""
        ,var warnLevel: Int = 0
        ,var warnLevelMsg: String = "" // 严重等级描述
        ,var warnDate: String = ""
        ,var warnFixTypeName: String = "" // 描述故障类型
        ,var handleUserName: String = ""
        ,var handleTime: String = ""
        ,var fixOperateAuth: Boolean = false
        ,var fixConfigAuth: Boolean = false
        ,var warnStartTime: String = ""
        ,var warnEndTime: String = ""
    ) : IBeanWarning
}
