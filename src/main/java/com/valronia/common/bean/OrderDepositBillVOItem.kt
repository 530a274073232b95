/*
 * Describes one deposit bill entry by a type code, key, value and number.
 */
package com.valronia.common.bean

import java.io.Serializable

class OrderDepositBillVOItem : Serializable {
    //TK - 退款
    companion object {
        /**
         * These are plain string codes, and the combined code keeps its comma inside one value.
         */
        const val POS_PAY = "ZF"
        const val POS_PRE_AUTHORIZATION_AND_PAY = "YSQ,ZF"
        const val REFUND = "TK"
    }


    /**
     * Non-null and starting empty, so it matches none of the codes above until it is set.
     */
    var depositBillVOType: String = ""
    var depositBillVOKey: String? = null
    var depositBillVOValue: String? = null
    var depositBillVONo: String? = null
}
