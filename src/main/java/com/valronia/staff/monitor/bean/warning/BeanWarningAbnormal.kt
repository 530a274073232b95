/*
 * Holds one warning result: a daily total count plus a PagingData of nested PageDTO rows, each an
 * IBeanWarning whose fields stay mutable after construction.
 */
package com.valronia.staff.monitor.bean.warning

import com.valronia.customer.api.response.PagingData
import java.math.BigDecimal

class BeanWarningAbnormal(
    val synthesisTotal: Int,// 当日累计报警次数
    val pageDTO: PagingData<PageDTO>
) {
    class PageDTO(
        var id: Int = 0,
        var vehicleLicense: String? = "",// 车牌号码
        var vehicleVin: String? = "",// 车辆唯一编号
        var deviceNo: String? = "",// 设备编号
        var deviceType: Int = 0,
        var deviceTypeName: String? = "",// 设备类型
        var warnDistance: BigDecimal?,// 报警公里数
        var warnLevel: Int = 0,// 报警级别
        var warnLevelMsg: String? = "",// 报警级别
        var vehicleUses: String? = "",// 车辆用途
        var vehicleUsesName: String? = "",// 车辆用途
        var createTime: String? = "",// 日期
        var fixOperateAuth: Boolean = false,// 报警处理权限
        var fixConfigAuth: Boolean = false// 复位权限
    ) : IBeanWarning
}
