/*
 * Carries a check report's id, code and jump type, plus a delivery id and code.
 */
package com.valronia.staff.longrent.bean

import java.io.Serializable

/**
 * Fields may be null but start as empty strings; as a plain class, equality is by identity.
 */
class BeanScanCheck : Serializable {
    /**
     * 检查报告Id
     */
    var orderId: String? = ""
    /**
     * 检查报告code
     */
    var orderCode: String? = ""
    /**
     * 检查报告跳转类型
     */
    var jumpType: String? = ""
    /**
     * 交付单id
     */
    var deliveryId: String? = ""
    /**
     * 交付单号
     */
    var deliveryCode: String? = ""
}
