package com.valronia.staff.vendor.stock

import com.valronia.recycler.PagingView
import com.valronia.staff.vendor.bean.ShopStockItem

/**
 * 库存列表页面
 */
interface StockListView : PagingView<ShopStockItem> {

    /**
     * 经度
     * @return 经度
     */
    fun getLongitude(): Double

    /**
     * 纬度
     * @return 纬度
     */
    fun getLatitude(): Double
}
