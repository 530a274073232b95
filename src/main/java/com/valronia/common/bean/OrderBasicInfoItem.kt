/*
 * Holds one key/value row of order detail; both parts start null.
 */
package com.valronia.common.bean

import java.io.Serializable

class OrderBasicInfoItem : Serializable {
    var orderDetailInfoKey: String? = null
    var orderDetailInfoValue: String? = null
}
