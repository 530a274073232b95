package com.valronia.staff.schedule.view

/**
 * Single no-argument callback for a tap on the dispatch operation label; each implementer decides
 * what the tap opens.
 */
interface CheckSummaryRefreshListener {
    fun onOperateNameClick()
}
