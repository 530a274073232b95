/*
 * Holds one activated index entry for the home list, pairing numeric codes for status, property,
 * type and source with display strings, and picks the status badge background drawable.
 */
package com.valronia.staff.index.bean

import com.valronia.staff.index.R

/**
 * 首页已激活Item bean
 */
data class BeanItemActivatedInfo(
    val id: String? = null,
    val indexId: String? = null,
    val indexStatus: Int = 0,
    val indexStatusString: String? = null,
    val indexProperty: Int = 0,//运作方式
    val indexPropertyString: String? = null,//运作方式
    val indexType: Int = 0,//指数类型
    val indexTypeString: String? = null,
    val indexCity: String? = null,
    val indexCityName: String? = null,//城市名
    val indexSource: Int = 0,//指数来源
    val indexSourceString: String? = null,
    val createName: String? =  null,//指数发布人
    val indexEffectiveDueDate: String? = null,//有效期时间
    val indexEffectiveDueDateString: String? = null,//有效期
    val indexAffiliatedEnterprises: String? = null,//所属企业名称
    val isShowReleaseButton: Boolean = false // 是否显示'去发布'按钮
){

    /**
     * 指数状态背景颜色
     */
    fun getIndexStatusBgColorRes(status:Int): Int {
        // The status comes from the argument, not from indexStatus, so callers must pass the code
        // themselves.
        return when(status){
            2-> R.drawable.circle_rect_corners2_ff1acb97
            // Only status 3 gets this second drawable; status 2 and any other value, such as 0,
            // fall back to the same drawable.
            3-> R.drawable.circle_rect_corners2_fff25768
            else-> R.drawable.circle_rect_corners2_ff1acb97
        }
    }
}
