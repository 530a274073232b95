/*
 * Exposes the transfer header, which the presenter reads for the request number and the first-page
 * summary row.
 */
package com.valronia.staff.assets.transfer.detail

import com.valronia.recycler.PagingView
import com.valronia.staff.assets.bean.TransferDetailCarItem
import com.valronia.staff.assets.bean.TransferItem

interface TransferCarDetailView : PagingView<TransferDetailCarItem> {
    val transferItem: TransferItem?
}
