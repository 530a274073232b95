/*
 * Lets the presenter read the fragment's current search keyword and bill type.
 */
package com.valronia.staff.settle.bill

import com.valronia.recycler.PagingView
import com.valronia.staff.bean.BillSettleItem

interface BillListView : PagingView<BillSettleItem> {
    val keyword: String?
    val billType: Int
}
