package com.valronia.staff.schedule.list

import com.valronia.recycler.PagingView
import com.valronia.staff.schedule.bean.ScheduleCarItem

interface ScheduleCarView : PagingView<ScheduleCarItem> {
    fun getTitle(): String

    /**
     * enable is nullable, so implementations must handle null as well as true and false.
     */
    fun setSelected(enable: Boolean?)

    fun getPosition(): Int

}
