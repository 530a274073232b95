/*
 * Pairs a day number with the text shown for it.
 */
package com.valronia.common.calendar

class CalendarDay(val day: Int, val dayText: String)
