/*
 * Contract between the inactive list screen and its presenter: the screen supplies the current
 * search and filter values and receives the configuration, the total count and void notifications.
 */
package com.valronia.staff.index.inactive.list

import com.valronia.recycler.PagingView
import com.valronia.staff.index.bean.BeanIndexConfig
import com.valronia.staff.index.bean.BeanItemInactiveInfo

interface InactiveListView : PagingView<BeanItemInactiveInfo> {

    fun getSearchKeyword(): String?

    fun getTypeId(): String?

    fun getPropertyId(): String?

    fun getCityCode(): String?

    fun getRealDueDate(): String?

    fun showIndexConfig(config: BeanIndexConfig?)

    fun setTotalCount(count: Int)

    fun onIndexVoided()

}
