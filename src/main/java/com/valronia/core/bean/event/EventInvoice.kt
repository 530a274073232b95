/*
 * Carries whether an invoice operation succeeded, as a serializable event built through create.
 */
package com.valronia.core.bean.event

import java.io.Serializable

data class EventInvoice(val isSuccess: Boolean) : Serializable {
    companion object {
        fun create(isSuccess: Boolean): EventInvoice {
            return EventInvoice(isSuccess)
        }
    }
}
