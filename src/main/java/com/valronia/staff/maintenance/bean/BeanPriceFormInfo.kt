/*
 * Holds one price form's data: construction number, total and material amounts kept as strings,
 * repair items and attachment lists, all nullable and serializable.
 */
package com.valronia.staff.maintenance.bean

import java.io.Serializable

data class BeanPriceFormInfo(
        var constructionNo: String?="",//施工单编号
        var contructionTotalFeeAmount: String? = "",//施工总金额
        var accidentMatFee: String? = "",//材料费
        var detailJson:ArrayList<BeanRepairItem>?=null,
        var attachmentUrl: ArrayList<BeanCarImageVideoAttachments>? = null
) : Serializable
