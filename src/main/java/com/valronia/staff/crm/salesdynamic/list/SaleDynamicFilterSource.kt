/*
 * Extends the paging view for BeanSaleDynamic items with getters for four nullable filter values:
 * visit type, visit method, creation date and search keyword.
 */
package com.valronia.staff.crm.salesdynamic.list

import com.valronia.recycler.PagingView
import com.valronia.staff.crm.bean.BeanSaleDynamic

interface SaleDynamicFilterSource : PagingView<BeanSaleDynamic> {
    /**
     * 拜访类型筛选
     */
    fun getVisitType(): Int?

    /**
     * 拜访方式 筛选
     */
    fun getVisitMethod(): Int?
    /**
     * 创建日期筛选
     */
    fun getCreateTime(): String?

    /**
     * 搜索关键字
     */
    fun getKeyword(): String?
}
