package com.valronia.staff.assets.receive.list

import com.valronia.recycler.PagingView
import com.valronia.common.toptab.TopTabInfo
import com.valronia.staff.assets.bean.ReceiveItem

interface ReceiveListView : PagingView<ReceiveItem> {
    fun getPageTab(): TopTabInfo?

    /**
     * Either value may be null; the fragment stores them as they come.
     */
    fun setCity(cityCode: String?, cityName: String?)

    fun getCityCode(): String?

    fun getSearchText(): String?
}
