/*
 * Describes one button by its code, display name and URL; all three can be null.
 */
package com.valronia.common.bean

import java.io.Serializable

class OrderButtonVOItem : Serializable {
    var buttonCode: String? = null
    var buttonName: String? = null
    var buttonUrl: String? = null
}
