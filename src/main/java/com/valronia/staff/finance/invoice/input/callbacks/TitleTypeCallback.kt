/*
 * Told by InvoiceInputDetailArea which title type the user picked.
 */
package com.valronia.staff.finance.invoice.input.callbacks

interface TitleTypeCallback {
    fun onCompanySelected()

    fun onPersonSelected()
}
