/*
 * Extends PagingView over ReceiveBatchCarItem and adds nullable getters for the tab info, the car
 * number and the receive number.
 */
package com.valronia.staff.assets.receive.detail

import com.valronia.common.toptab.TopTabInfo
import com.valronia.recycler.PagingView
import com.valronia.staff.assets.bean.ReceiveBatchCarItem

interface ReceiveBatchDetailView : PagingView<ReceiveBatchCarItem> {

    fun getTabInfo(): TopTabInfo?

    fun getCarNo(): String?

    fun getReceiveNo(): String?
}
