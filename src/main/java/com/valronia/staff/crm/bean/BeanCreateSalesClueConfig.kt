package com.valronia.staff.crm.bean

import com.valronia.common.bean.BooleanDictItem

/**
 * 创建线索的配置参数
 *
 */
data class BeanCreateSalesClueConfig(
        /**
         * 来源
         */
        var clueSource: ArrayList<BooleanDictItem>? = null,

        /**
         * 客户标签
         */
        var customerTag: ArrayList<BooleanDictItem>? = null,

        /**
         * 是否显示保存到公海按钮
         */
        var showPublicButton: Boolean? = null,

        /**
         * 是否显示保存到私海按钮
         */
        var showPersonalButton: Boolean? = null,
)
