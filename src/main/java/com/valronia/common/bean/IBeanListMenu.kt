/*
 * Contract for a sortable, serializable menu entry with a name, an optional click action and
 * ordering codes.
 */
package com.valronia.common.bean

import java.io.Serializable

interface IBeanListMenu : Serializable, Comparable<IBeanListMenu> {

    //name
    val name: String

    // weight
    val weight: Int
        get() = 0

    // clickTask
    val clickTask: Runnable?
        get() = null

    /**
     * 参与排序的Int，同样值使用时间排序
     */
    val intCode: Int?
        get() = 0

    /**
     * 参与排序的String，同样值使用时间排序
     */
    val stringCode: String?
        get() = ""

    /**
     * 优先排序
     */
    override fun compareTo(other: IBeanListMenu): Int {
        // Sorts by weight only, in ascending order; intCode and stringCode are not compared here.
        return weight.compareTo(other.weight)
    }

}
