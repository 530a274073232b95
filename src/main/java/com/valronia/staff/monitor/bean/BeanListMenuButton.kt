/*
 * Adapts msg and an optional code to IBeanListMenu; name and intCode read the fields on each call,
 * and stringCode is always empty.
 */
package com.valronia.staff.monitor.bean

import com.valronia.common.bean.IBeanListMenu

data class BeanListMenuButton(var msg: String = "", var code: Int? = null) : IBeanListMenu {

    override val name: String
        get() = msg

    override val intCode: Int?
        get() = code

    override val stringCode: String
        get() = ""
}
