package com.valronia.vendor.byd.detail.other

import com.valronia.recycler.PagingView
import com.valronia.vendor.byd.bean.BeanOtherInfo

/**
 * Paging view that also supplies the order number for requests.
 */
interface OtherRequestView : PagingView<BeanOtherInfo> {
    fun getOrderNo(): String?
}
