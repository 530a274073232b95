/*
 * Serializable wrapper for a single attachment URL that may be null.
 */
package com.valronia.staff.maintenance.bean

import java.io.Serializable

data class MaintainAttachmentDTO(
    public val attachmentUrl:String?
    ):Serializable
