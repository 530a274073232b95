/*
 * Groups the side drawer's options into five nullable lists, one per status kind; both classes are
 * Serializable, so each nested item must stay Serializable too.
 */
package com.valronia.staff.longrent.bean

import java.io.Serializable

/**
 * 侧拉抽屉的配置
 */
data class BeanDrawerConfig(
        var orderStatusList: ArrayList<BeanDrawerItem>? = null,         // 订单状态列表
        var orderBussStatusList: ArrayList<BeanDrawerItem>? = null,     // 执行状态列表
        var orderSettleStatusList: ArrayList<BeanDrawerItem>? = null,   // 结算状态列表
        var orderApproveStatusList: ArrayList<BeanDrawerItem>? = null,  // 审批状态列表
        var orderArchiveStatusList: ArrayList<BeanDrawerItem>? = null  // 归档状态列表
) : Serializable {
    /**
     * One drawer option: code and name default to null, and isSelected starts false until changed.
     */
    data class BeanDrawerItem(
            var code: String? = null,     // 参数值
            var name: String? = null,     // 参数名
            var isSelected: Boolean = false // 记录是否选中
    ) : Serializable
}
