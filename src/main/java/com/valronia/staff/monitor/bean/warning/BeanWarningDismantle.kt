/*
 * Carries one warning response: the day's cumulative count and a PagingData of nested PageDTO
 * rows, where each row implements IBeanWarning and keeps its fields as mutable vars.
 */
package com.valronia.staff.monitor.bean.warning

import com.valronia.customer.api.response.PagingData

class BeanWarningDismantle(
    val synthesisTotal: Int,// 当日累计报警次数
    val pageDTO: PagingData<BeanWarningDismantle.PageDTO>
) {
    /**
     * Every parameter has a default, so PageDTO() builds a row of zeros, false flags and empty
     * strings; the strings are nullable, so null is still possible after assignment.
     */
    class PageDTO(
        var id: Int = 0,
        var vehicleLicense: String? = "",// 车牌号码
        var deviceNo: String? = "",// 设备编号
        var deviceType: Int = 0,
        var deviceTypeName: String? = "",// 设备类型
        var warnType: String? = "",
        var warnAddress: String? = "",
        var warnLevel: Int = 0,// 报警级别
        var warnLevelMsg: String? = "",// 报警级别
        var warnDate: String? = "",// 报警时间
        var warnFixTypeName: String? = "",// 处理状态
        var handleUserName: String? = "",// 处理人
        var handleTime: String? = "",// 处理时间
        var fixOperateAuth: Boolean = false,// 报警处理权限
        var fixConfigAuth: Boolean = false,// 复位权限
        var warnStartTime: String? = "",// 报警开始时间
        var warnEndTime: String? = ""// 报警结束时间
    ) : IBeanWarning
}
