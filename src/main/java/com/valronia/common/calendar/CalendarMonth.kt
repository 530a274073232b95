package com.valronia.common.calendar

/**
 * A month of the range: month is Calendar.MONTH (0-based); days run from startDay to endDay.
 */
class CalendarMonth(val month: Int, val monthText: String, val startDay: Int, val endDay: Int)
