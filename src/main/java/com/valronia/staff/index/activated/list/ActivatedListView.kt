/*
 * Defines what the activated index list screen exposes: paging of BeanItemActivatedInfo items, the
 * current keyword and filter values (each of which may be null), a refresh trigger, and setters
 * for the item count and the index configuration.
 */
package com.valronia.staff.index.activated.list

import com.valronia.recycler.PagingView
import com.valronia.staff.index.bean.BeanIndexConfig
import com.valronia.staff.index.bean.BeanItemActivatedInfo

interface ActivatedListView : PagingView<BeanItemActivatedInfo> {

    fun getSearchKeyword(): String?

    fun getIndexType(): String?

    fun getIndexProperty(): String?

    fun getIndexCity(): String?

    fun getEffectiveDueDate(): String?

    fun refresh()

    /**
     * 更新指标数量
     */
    fun setItemCount(count: Int)

    /**
     * 同步指标配置
     */
    fun setIndexConfig(config: BeanIndexConfig?)
}
