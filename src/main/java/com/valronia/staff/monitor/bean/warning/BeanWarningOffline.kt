/*
 * Holds one paged response of offline warning rows: an integer total beside a PagingData page of
 * PageDTO rows, each serializable through IBeanWarning.
 */
package com.valronia.staff.monitor.bean.warning

import com.valronia.customer.api.response.PagingData

class BeanWarningOffline(
    val synthesisTotal:Int,
    val pageDTO:PagingData<PageDTO>
) {

    /**
     * Times and duration are kept as unparsed strings; every field has a default, so a no-argument
     * constructor exists.
     */
    class PageDTO(
        var id: Int = 0
        ,var vehicleLicense: String = ""// 电车牌
        ,var vehicleVin: String = ""
        ,var deviceNo: String = ""// 设备号
        ,var deviceType: Int = 0
        ,var deviceTypeMsg:String = ""
        ,var startDate: String = ""
        ,var endDate: String = ""
        ,var duration: String = "" // 断线时长
        ,var warnLevel: Int = 0
        ,var warnLevelMsg: String = "" // 严重等级描述
        ,var warnDate: String = ""
        ,var fixOperateAuth: Boolean = false
        ,var fixConfigAuth: Boolean = false
    ) : IBeanWarning
}
