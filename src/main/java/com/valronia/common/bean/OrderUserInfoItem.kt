/*
 * Serializable key/value row; both strings start null.
 */
package com.valronia.common.bean

import java.io.Serializable

class OrderUserInfoItem : Serializable {
    var userInfoKey: String? = null
    var userInfoValue: String? = null
}
