/*
 * Defines what the car list screen gives its presenter on top of paging: the current filter
 * values, a way to display the drawer config, and a place to show the total result count.
 */
package com.valronia.module_carquery.list

import com.valronia.recycler.PagingView
import com.valronia.module_carquery.bean.BeanCarInfoItem
import com.valronia.module_carquery.bean.BeanDrawerConfig

interface CarInfoListView : PagingView<BeanCarInfoItem> {

    fun showDrawerConfig(config: BeanDrawerConfig?)

    fun getSearchKeyword(): String?

    fun getCarOwnerId(): String?

    fun getCarUserId(): String?

    fun getOperateStatuses(): String?

    fun getLeasePurposes(): String?

    fun setTotalCount(total: Int)
}
