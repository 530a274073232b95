package com.valronia.staff.schedule.view

/**
 * Single no-argument callback; each implementer decides what a refresh reloads.
 */
interface CheckSummaryRefreshListener {
    fun refresh()
}
