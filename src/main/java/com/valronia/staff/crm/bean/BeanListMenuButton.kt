/*
 * Adapts a menu button's code, icon, name and URL to IBeanListMenu, exposing its name and code for
 * list menus.
 */
package com.valronia.staff.crm.bean

import com.valronia.common.bean.IBeanListMenu

data class BeanListMenuButton(
    var buttonCode: String = "",
    var buttonIcon: String = "",
    var buttonName: String = "",
    var buttonUrl: String = ""
) : IBeanListMenu {

    override val name: String
        get() = buttonName

    /**
     * Always null, because this button is identified only by its string code.
     */
    override val intCode: Int?
        get() = null

    override val stringCode: String
        get() = buttonCode

}
