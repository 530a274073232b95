package com.valronia.staff.maintenance.bean

import java.io.Serializable

/**
 * pictureCategory is a non-null Int that defaults to -1, while every other field starts as null.
 */
data class BeanCarImageVideoAttachments(
        /**  video picture address  */
        var attachmentUrl: String? = null,
        /**  Accessory name  */
        var attachmentName: String? = null,
        /**  Attachment real name  */
        var attachmentRealName: String? = null,
        /** Picture category, -1 by default  */
        var pictureCategory: Int = -1,
        /** Picture description  */
        var attachmentDescription: String? = null
) : Serializable
