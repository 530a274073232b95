/*
 * Holds order-creation settings: a door-pickup flag, home and store time limits, a time interval,
 * a service phone and the supplier's payment types. Each nested payment type can tell whether it
 * needs extra documents.
 */
package com.valronia.vendor.byd.bean

import java.util.ArrayList

data class BeanCreateOrderConfig(
        var deliveryCarSp: Int = BeanCreateOrderConfig.TAG_NO_PROVIDE_UP_DOOR,
        var homeLimitTime: Int = 0,
        var storeLimitTime: Int = 0,
        var timeInterval: Int = 0,
        var customerServPhone: String? = null,
        var supplierPaymentTypeArray: ArrayList<BeanPaymentType>? = null)
{
    companion object       {
        const val TAG_NO_PROVIDE_UP_DOOR = 0 //不提供上门提车
        const val TAG_PROVIDE_UP_DOOR = 1 //提供上门提车
    }
    /**
     * Tests the passed-in value rather than this object's deliveryCarSp field; only 1 gives true,
     * so 0 or any other number gives false.
     */
    fun isSupportProvideUpDoor(deliveryCarSp: Int) = deliveryCarSp == BeanCreateOrderConfig.TAG_PROVIDE_UP_DOOR

    data class BeanPaymentType(
            var paymentTypeId: Int = 0, //付款类型ID
            var paymentTypeName: String? = null, //付款类型名称
            var factoryAudit: Int? = 0 // 是否需要补充资料，1为需要
    ) {
        companion object {
            const val TAG_NEED_UPDATE = 1
        }

        /**
         * A null factoryAudit gives false, as does 0; only 1 gives true.
         */
        fun needAttachment() = factoryAudit != null && factoryAudit!! == TAG_NEED_UPDATE
    }
}
