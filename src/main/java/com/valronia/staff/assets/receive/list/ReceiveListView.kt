package com.valronia.staff.assets.receive.list

import com.valronia.recycler.PagingView
import com.valronia.common.toptab.TopTabInfo
import com.valronia.staff.assets.bean.ReceiveItem

interface ReceiveListView : PagingView<ReceiveItem> {
    fun getPageTab(): TopTabInfo

    /**
     * Both values must be non-null here.
     */
    fun setCity(cityCode: String, cityName: String)

    fun getCityCode(): String

    fun getCityName(): String
}
