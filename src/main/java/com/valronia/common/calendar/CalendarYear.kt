/*
 * Pairs a year number and its text with that year's months.
 */
package com.valronia.common.calendar

class CalendarYear(val year: Int, val yearText: String, val months: ArrayList<CalendarMonth>)
