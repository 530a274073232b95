/*
 * Packages a warning response as a daily total plus a PagingData of nested PageDTO rows, each
 * implementing IBeanWarning.
 */
package com.valronia.staff.monitor.bean.warning

import com.valronia.customer.api.response.PagingData

/**
 * As a data class it gets equals, hashCode, copy and toString from synthesisTotal and pageDTO
 * only; the nested PageDTO is a plain class, so two rows compare equal only when they are the same
 * instance.
 */
data class BeanWarningEnclosure(
    val synthesisTotal: Int,
    val pageDTO: PagingData<PageDTO>
) {
    class PageDTO(
        var id: Int = 0,
        var vehicleLicense: String? = "",// 车牌号码
        var vehicleVin: String? = "",// 车辆唯一编号
        var deviceNo: String? = "",// 设备编号
        var deviceType: Int = 0,// 设备类型
        var deviceTypeMsg: String? = "",
        var fenceId: Int = 0,// 围栏Id
        var fenceName: String? = "",// 围栏名称
        var fenceType: Int = 0,// 围栏类型
        var fenceTypeMsg: String? = "",
        var fenceKind: Int = 0,// 围栏种类
        var fenceKindMsg: String? = "",// 围栏种类
        var startDate: String? = "",// 出围栏时间
        var endDate: String? = "",// 入围栏时间
        var duration: Int = 0,// 停留分钟数
        var warnLevel: Int = 0,// 报警级别
        var warnLevelMsg: String? = "",// 报警级别
        var warnDate: String? = "",// 报警时间
        var fixOperateAuth: Boolean = false,// 报警处理权限
        var fixConfigAuth: Boolean = false// 复位权限
    ) : IBeanWarning
}
