/*
 * Pairs a rent-car type code with an optional selected ShopConfig; create() passes both through
 * unchanged.
 */
package com.valronia.vendor.byd.event

import com.valronia.staff.vendor.bean.ShopConfig

class  EventSelectShop (
    var rentCarType: Int,
    var shopConfig: ShopConfig?
    ) {
    companion object {
        fun create(rentCarType: Int, selectShop: ShopConfig?) = EventSelectShop(rentCarType,selectShop)
    }

}
