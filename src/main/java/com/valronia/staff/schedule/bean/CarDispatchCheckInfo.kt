/*
 * Combines one BasicInfoDTO with CheckedInfo and OutwardInfo lists; all three are required and
 * non-null.
 */
package com.valronia.staff.schedule.bean

import com.valronia.common.bean.CheckedInfo
import com.valronia.common.bean.OutwardInfo

data class CarDispatchCheckInfo(
        var basicInfoDTO: BasicInfoDTO,
        var checkedInfo: List<CheckedInfo>,
        var outwardInfo: List<OutwardInfo>
)
