/*
 * Holds one CRM dynamic-detail record in which each numeric code (visit mode, visit type, clue
 * status, follow label, dynamic status) sits beside a display string, plus a list of attached
 * files.
 */
package com.valronia.staff.crm.bean

import java.io.Serializable
import java.util.ArrayList

/**
 * Every String field and fileList has an empty default, so callers must supply only the Int and
 * Boolean fields; equality compares all fields, including fileList contents.
 */
data class BeanDynamicDetail(
    val salesmenDynamicId: Int,
    val visitMode: Int,
    val visitModeDisplay: String = "",
    val visitType: Int,
    val visitTypeDisplay: String = "",
    val clueId: Int,
    val clueStatus: Int,
    val clueStatusDisplay: String = "",
    val customerId: Int,
    val customerName: String = "",
    val contractCode: String = "",
    val followLabel: Int,
    val followLabelDisplay: String = "",
    val linkmanId: Int,
    val linkmanName: String = "",
    val linkmanPhone: String = "",
    val lngVal: String = "",
    val latVal: String = "",
    val locationName: String = "",
    val dynamicContent: String = "",
    val remark: String = "",
    val createTime: String = "",
    val companyId: Int,
    val companyName: String = "",
    val createId: Int,
    val createName: String = "",
    val loginName: String = "",
    val fileList: ArrayList<FileList> = ArrayList(),
    val ifTransferClue: Boolean,
    val dynamicStatus: Int,
    val dynamicStatusDisplay: String = "",
) : BeanBaseDynamicDetail {

    /**
     * Its fields are mutable and default to empty, so an instance can be built without arguments
     * and filled in afterwards.
     */
    data class FileList(
        var fileUrl: String = "",
        var fileRealName: String = "",
        var fileName: String = "",
    ) : Serializable

    /**
     * These are const vals, so their values are inlined at each use site.
     */
    companion object {
        const val CODE_10 = 10
        const val CODE_40 = 40
        const val CODE_NO_CONVERSION = 20
    }
}
