/*
 * Lets the create-detail presenter read the order number and deliver the loaded detail back.
 */
package com.valronia.staff.schedule.detail.create

import com.valronia.base.mvp.MvpView
import com.valronia.staff.schedule.bean.ScheduleCreateDetail

interface DispatchOrderCreateView : MvpView {

    val orderNo: String

    fun showCreateDetail(detail: ScheduleCreateDetail?)
}
