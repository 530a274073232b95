package com.valronia.vendor.byd.create.shop

import com.valronia.recycler.PagingView
import com.valronia.staff.vendor.bean.ShopConfig

/**
 * 门店页面View
 *
 */
interface ShopView : PagingView<ShopConfig>
