/*
 * Forwards a date range chosen in DateRangePickerFragment to the default EventBus as a
 * DateRangeQuery for any subscriber listening.
 */
package com.valronia.staff.approval.list.notifyme

import com.valronia.common.date.DateRangePickerFragment
import com.valronia.staff.approval.list.query.DateRangeQuery
import org.greenrobot.eventbus.EventBus
import java.util.Calendar

class DateRangePostListener : DateRangePickerFragment.DateRangeListener {
    override fun onRangeSelected(start: Calendar, end: Calendar) {
        EventBus.getDefault().post(DateRangeQuery.create(start, end))
    }
}
