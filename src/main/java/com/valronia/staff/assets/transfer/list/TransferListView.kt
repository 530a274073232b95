/*
 * Paging list screen that also exposes its tab configuration and an optional search keyword.
 */
package com.valronia.staff.assets.transfer.list

import com.valronia.recycler.PagingView
import com.valronia.common.toptab.TopTabInfo
import com.valronia.staff.assets.bean.TransferItem

interface TransferListView : PagingView<TransferItem> {

    fun getTabConfig(): TopTabInfo?

    fun getKeyword(): String?

}
