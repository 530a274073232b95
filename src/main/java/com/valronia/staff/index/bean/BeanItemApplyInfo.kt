/*
 * Holds one index application record as nullable or defaulted fields, including flags for which
 * action buttons to show, and maps a status code to a background drawable.
 */
package com.valronia.staff.index.bean

import com.valronia.staff.index.R

/**
 * Every parameter has a default, so an instance can be built with no arguments; applyId defaults
 * to an empty string while the other strings default to null.
 */
data class BeanItemApplyInfo(
    val id: String? = null,
    /** 指数编号 */
    val applicationNum: String? = null,
    /** 状态 */
    val applicationStatus: Int = 0,
    /** 状态-描述 */
    val applicationStatusStr: String? = null,
    /** 总指标组数 */
    val indexTotalNum: String? = null,
    /** 运营中指标组数 */
    val operatingStatusNum: String? = null,
    /** 非运营中指标组数 */
    val nonOperatingStatusNum: String? = null,
    /** 创建时间 */
    val createTime: String? = null,
    /** 创建时间-描述 */
    val createTimeString: String? = null,
    /** 指数类型 */
    val indexType: Int = 0,
    /** 指数类型描述 */
    val indexTypeStr: String? = null,
    /** 地域 */
    val applicationIndexCity: String? = null,
    /** 地域名 */
    val applicationIndexCityName: String? = null,
    /** 编制机构 */
    val applicationIndexStructName: String? = null,
    /** 编制人 */
    val createName: String? = null,
    /** 是否显示编辑按钮 */
    val isShowEditButton: Boolean = false,
    /** 是否显示提交审核按钮 */
    val isShowSubmitReview: Boolean = false,
    /** 是否显示删除按钮 */
    val isShowDeleteButton: Boolean = false,
    /** 申请 id */
    val applyId: String? = ""
) {
    /**
     * Uses the status argument rather than applicationStatus, so callers choose which code to map.
     */
    fun getApplicationStatusBgColorRes(status: Int): Int {
        return when (status) {
            // Codes 1, 2 and 3 resolve to the same drawable as the else branch, so only 4 differs;
            // for example, the default status 0 also yields circle_rect_corners2_ff1acb97.
            1, 2, 3 -> R.drawable.circle_rect_corners2_ff1acb97
            4 -> R.drawable.circle_rect_corners2_fff25768
            else -> R.drawable.circle_rect_corners2_ff1acb97
        }
    }
}
