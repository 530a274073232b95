/*
 * Holds one mutable visibility flag that defaults to true, and create builds an instance already
 * set to the given value.
 */
package com.valronia.staff.main.event

class FlagState {
    private var visible = true

    companion object {
        fun create(visible: Boolean): FlagState {
            val obj = FlagState()
            obj.setVisible(visible)
            return obj
        }
    }

    fun setVisible(visible: Boolean) {
        this.visible = visible
    }

    fun isVisible() = visible
}
