/*
 * Event holding a tab index and the changed text, without a factory.
 */
package com.valronia.staff.assets.event

class EventReceiveCarTextChanged(val tab: Int, val text: String) {
    companion object
}
