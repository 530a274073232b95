/*
 * Bundles a rent-car type code with optional map and shop info. The constructor accepts a null
 * mapInfo, but create() requires a non-null one.
 */
package com.valronia.vendor.byd.event

import com.valronia.staff.vendor.bean.ShopConfig
import com.valronia.vendor.byd.bean.BeanMapInfo

class EventSelectMapAddress(
    var rentCarType: Int,
    var mapInfo: BeanMapInfo?,
    var shopInfo: ShopConfig?,
    ) {

    companion object {
        fun create(rentCarType: Int, mapInfo: BeanMapInfo, shopInfo: ShopConfig?) =
            EventSelectMapAddress(rentCarType, mapInfo, shopInfo)
    }

}
