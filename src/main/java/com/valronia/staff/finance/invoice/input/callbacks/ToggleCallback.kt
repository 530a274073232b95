/*
 * Two-way choice callback with one handler for each option.
 */
package com.valronia.staff.finance.invoice.input.callbacks

interface ToggleCallback {
    fun onPrimary()
    fun onSecondary()
}
