/*
 * Gives the presenter the context, the trimmed city label and keyword, plus PagingView's paging
 * callbacks.
 */
package com.valronia.vendor.byd.create.map

import android.content.Context
import com.valronia.recycler.PagingView
import com.valronia.vendor.byd.bean.BeanMapInfo

interface MapAddressView : PagingView<BeanMapInfo> {
    fun getContext(): Context
    fun getCityName(): String
    fun getSearchKeyword(): String
}
