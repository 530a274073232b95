/*
 * Serializable holder for a command button, pairing a numeric code with its display text.
 */
package com.valronia.staff.monitor.bean

import java.io.Serializable

data class BeanOperationButton(
    var cmdCode: Int = 0,
    var cmdText: String = ""
) : Serializable {

    /**
     * These are the codes expected in cmdCode; the default of zero matches none of them.
     */
    companion object {
        const val TYPE_UNLOCK = 1// 解锁
        const val TYPE_LOCK = 2// 上锁
        const val TYPE_RESUME = 3// 复电
        const val TYPE_PAUSE = 4// 断电
        const val TYPE_WHISTLE = 5// 鸣笛
    }
}
