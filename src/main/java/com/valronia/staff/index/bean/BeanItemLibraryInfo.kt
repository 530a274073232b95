package com.valronia.staff.index.bean

import com.valronia.staff.index.R

data class BeanItemLibraryInfo(
    val id: String? = null,
    val indexId: String? = null,
    // 指标状态 1有效 2待审核 3已失效 4流转
    val indexStatus: Int = 0,
    val indexStatusString: String? = null,
    // 属性 1自购 2占道挂靠 3挂靠非占道
    val indexProperty: Int = 0,
    val indexPropertyString: String? = null,
    // 经营类型 1-出租车 2-网络预约出租车 3-巡游出租车
    val indexType: Int = 0,
    val indexTypeString: String? = null,
    val indexCity: String? = null,
    val indexCityName: String? = null,
    // 新车牌号
    val indexLicensePlate: String? = null,
    // 原先牌号
    val originalIndexLicensePlate: String? = null,
    // 指标有效期
    val indexEffectiveDueDate: String? = null,
    val indexEffectiveDueDateString: String? = null,
    // 是否与企业挂靠 Y 是
    val indexAffiliatedEnterprises: String? = null,
    val isShowEditButton: Boolean = false, // 是否显示编辑按钮
    val isShowEffectiveDueDate: Boolean = false  // 是否显示有效期

) {

    /* 指标状态对应的背景资源 */
    fun getIndexStatusBgColorRes(status: Int): Int {
        // Statuses 3, 5 and 6 map to the fff25768 background; 1, 2, 4 and any other value,
        // including the default 0, map to ff1acb97. The argument is used instead of indexStatus,
        // so callers must pass the code.
        return when (status) {
            // 有效 待审核 流转
            1, 2, 4 -> R.drawable.circle_rect_corners2_ff1acb97
            // 已失效 注销 拒绝
            3, 5, 6 -> R.drawable.circle_rect_corners2_fff25768
            else -> R.drawable.circle_rect_corners2_ff1acb97
        }
    }

}
