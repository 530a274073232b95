/*
 * Holds a serializable contact whose chinese() text for CN is contactName, or an empty string when
 * that is null.
 */
package com.valronia.common.bean

import com.valronia.core.utils.pinyin.CN
import java.io.Serializable

class BeanLocalContacts: CN, Serializable {
    var contactId: String? = null
    var contactName: String? = null
    var contactNum: String? = null
    var contactCompany: String? = null
    override fun chinese(): String {
        return contactName ?:""
    }
}
