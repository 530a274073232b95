/*
 * Holds one video attachment: a nullable URL and description, plus an integer picture category
 * with no default.
 */
package com.valronia.staff.maintenance.bean

import com.valronia.common.bean.BeanVideoDesc

data class BeanRepairInfoVideoInfo (
    var attachmentUrl:String?,//视频连接url
    var pictureCategory:Int,
    var attachmentDescription: BeanVideoDesc?//视频描述，可null
)
