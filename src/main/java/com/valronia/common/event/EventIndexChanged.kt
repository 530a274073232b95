/*
 * Event carrying an immutable Int index, built through the constructor or companion create().
 */
package com.valronia.common.event

class EventIndexChanged {

    val index: Int

    constructor(index: Int) {
        this.index = index
    }

    companion object {
        fun create(index: Int) = EventIndexChanged(index)
    }
}
