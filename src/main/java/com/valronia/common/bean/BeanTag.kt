package com.valronia.common.bean

import java.io.Serializable

/**
 * A model tag: its text and the colour of its outline and text.
 */
class BeanTag : Serializable {
    var value: String? = null
    var color: TagColor? = null

    class TagColor : Serializable {
        var alpha: Int? = null
        var red: Int? = null
        var green: Int? = null
        var blue: Int? = null
    }
}
