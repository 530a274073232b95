/*
 * Mutable holder of system and app identifiers, all nullable except isUser, which defaults to
 * zero.
 */
package com.valronia.staff.monitor.bean

class BeanPurpose {

    var systemId: String? = null
    var appId: String? = null
    var encrypKey: String? = null
    var isUser: Int = 0
    var systemCode: String? = null
    var systemName: String? = null

}
