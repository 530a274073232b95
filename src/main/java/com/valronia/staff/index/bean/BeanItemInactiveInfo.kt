package com.valronia.staff.index.bean

import java.io.Serializable

/**
 * 非活动索引基本信息
 *
 * @property id                              非活动索引ID
 * @property indexId                         索引ID
 * @property indexProperty                   索引性质
 * @property indexType                       索引类型
 * @property indexCity                       索引城市
 * @property indexSource                     索引来源
 * @property indexEffectiveDueDate           索引有效期
 * @property indexActivatedRealDueDate       索引失效时间
 */
data class BeanItemInactiveInfo(
        val id: String? = null,
        val indexId: String? = null,
        val indexProperty: Int = 0,
        val indexPropertyString: String? = null,
        val indexType: Int = 0,
        val indexTypeString: String? = null,
        val indexCity: String? = null,
        val indexCityName: String? = null,
        val indexSource: Int = 0,
        val indexSourceString: String? = null,
        val indexEffectiveDueDate: String? = null,
        val indexEffectiveDueDateString: String? = null,
        val indexActivatedRealDueDate: String? = null,
        val indexActivatedRealDueDateString: String? = null,
        val indexAffiliatedEnterprises: String? = null
) : Serializable
