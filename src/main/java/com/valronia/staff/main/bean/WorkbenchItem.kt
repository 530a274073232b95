/*
 * Workbench list entry: a ConsoleItem that also carries a pending count, starting at zero.
 */
package com.valronia.staff.main.bean

import com.valronia.core.bean.ConsoleItem

class WorkbenchItem : ConsoleItem() {
    /** 待处理数量 */
    var counter = 0

    companion object
}
