/*
 * Carries the required repair details: invoice rate, repair items, parking-position choice and
 * attachments.
 */
package com.valronia.staff.maintenance.bean

import java.io.Serializable
import java.math.BigDecimal

/**
 * Only the first two properties have defaults, so callers must pass every other value, including
 * the non-null lists.
 */
data class BeanRepairInfoMust(
        var constructionNo: String? = "",
        var contructionInvoiceRate: BigDecimal = BigDecimal.ZERO,

        var detailJson: ArrayList<BeanAddRepairInfo>,
        var garagePositionEnable: Boolean,//是否 需要车位
        var garagePositionNoList: ArrayList<BeanRepairPosition>,
        var garagePositionNo: String,
        var addRepairPriceDescription: String?,
        var maintainAttachmentDTOS: ArrayList<MaintainAttachmentDTO>
) : Serializable
