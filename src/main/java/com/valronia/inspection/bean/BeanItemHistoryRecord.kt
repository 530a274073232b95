package com.valronia.inspection.bean

import java.math.BigDecimal

// 验车历史
data class BeanItemHistoryRecord(
    val yearcheckId: String? = null,
    val createId: String? = null,
    val createName: String? = null,
    val createBussName: String? = null,
    val createTime: String? = null,
    val updateId: String? = null,
    val updateName: String? = null,
    val updateBussName: String? = null,
    val updateTime: String? = null,
    val vehicleId: String? = null,
    val vehicleVin: String? = null,
    val vehicleLicense: String? = null,
    val vehicleSerialNo: String? = null,
    val vehicleBelongBussName: String? = null,
    val vehicleOperateBussName: String? = null,
    val yearcheckFeeAmount: BigDecimal = BigDecimal.ZERO,
    val currentCheckDate: String? = null,
    val thisCheckDate: String? = null,
    val nextCheckDate: String? = null,
    val yearcheckBaoxiaoStatusText: String? = null,
    val yearcheckReviewStatusText: String? = null,
    val baoxiaoFinanceOrgName: String? = null
)
