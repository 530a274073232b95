/*
 * One label row with an optional value for the detail list.
 */
package com.valronia.staff.monitor.violation.detail

data class ViolationItem(val title: String, val content: String?)
