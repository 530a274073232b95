/*
 * Event holding an immutable success flag, and create(isSuccess) simply forwards it to the
 * constructor.
 */
package com.valronia.common.event

class EventLicense {

    val isSuccess: Boolean

    constructor(isSuccess: Boolean) {
        this.isSuccess = isSuccess
    }

    companion object {
        fun create(isSuccess: Boolean) = EventLicense(isSuccess)
    }
}
