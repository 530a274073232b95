package com.valronia.staff.schedule.detail.info

import com.valronia.base.mvp.MvpView
import com.valronia.staff.schedule.bean.CarScheduleDetail

/**
 * Contract for the schedule detail screen: show the loaded detail and switch tabs by index.
 */
interface ScheduleDetailView : MvpView {
    fun showDetail(detail: CarScheduleDetail?)

    val scheduleOrderNo: String

    fun setCurrentTab(index: Int)
}
