/*
 * Holds a start and end Calendar as one query, stored exactly as passed; the order isn't checked.
 */
package com.valronia.staff.approval.list.query

import java.util.Calendar

class DateRangeQuery(val start: Calendar, val end: Calendar) {

    companion object Factory {
        fun create(start: Calendar, end: Calendar): DateRangeQuery {
            return DateRangeQuery(start, end)
        }
    }
}
