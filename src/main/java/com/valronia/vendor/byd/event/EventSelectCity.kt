/*
 * Holds the chosen BeanCity in a mutable field; the companion object is empty.
 */
package com.valronia.vendor.byd.event

import com.valronia.vendor.byd.bean.BeanCity

class EventSelectCity(
    var data: BeanCity // 选择的值
) {
    companion object

}
