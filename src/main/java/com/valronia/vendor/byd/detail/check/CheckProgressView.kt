/*
 * Paging view contract for the approval list, plus the order number.
 */
package com.valronia.vendor.byd.detail.check

import com.valronia.recycler.PagingView
import com.valronia.vendor.byd.bean.BeanOtherInfo

interface CheckProgressView : PagingView<BeanOtherInfo> {

    fun getOrderNo() : String?

}
