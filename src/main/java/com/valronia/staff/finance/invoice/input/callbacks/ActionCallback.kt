/*
 * Single no-argument action that form rows run when tapped.
 */
package com.valronia.staff.finance.invoice.input.callbacks

/**
 * 回调
 */
interface ActionCallback {
    fun invoke()
}
