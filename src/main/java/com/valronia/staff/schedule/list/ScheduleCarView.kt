package com.valronia.staff.schedule.list

import com.valronia.recycler.PagingView
import com.valronia.staff.schedule.bean.ScheduleCarItem

interface ScheduleCarView : PagingView<ScheduleCarItem> {
    fun getSearchStr(): String

    /**
     * passed is nullable, so implementations must handle null as well as true and false.
     */
    fun onReceivingChecked(passed: Boolean?)

    fun getReceivingStatus(): Int

}
