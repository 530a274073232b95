/*
 * Empty marker class; its companion create() returns a fresh instance on each call.
 */
package com.valronia.staff.finance.event

class EventCreateInvoiceSuccess {
    companion object {
        fun create(): EventCreateInvoiceSuccess = EventCreateInvoiceSuccess()
    }
}
