package com.valronia.staff.schedule.detail.info

import com.valronia.base.mvp.MvpView
import com.valronia.staff.schedule.bean.CarScheduleDetail

/**
 * Contract for the schedule detail screen: show the loaded detail and react to its failure code.
 */
interface ScheduleDetailView : MvpView {
    fun showDetail(detail: CarScheduleDetail?)

    val scheduleOrderNo: String

    fun onDetailFailureCode(code: Int)
}
