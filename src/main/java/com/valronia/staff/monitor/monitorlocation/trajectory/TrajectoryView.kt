package com.valronia.staff.monitor.monitorlocation.trajectory

import com.valronia.base.mvp.MvpView
import com.valronia.staff.monitor.bean.BeanMonitorList
import com.valronia.staff.monitor.bean.BeanTrajectory

/**
 * Callbacks a presenter uses to deliver monitor lists, list refreshes and trajectory data.
 */
interface TrajectoryView : MvpView {


    /**
     * 监控员列表数据
     */
    fun showMonitorList(result: BeanMonitorList?)


    /**
     * 监控员列表刷新
     */
    fun refreshMonitorList(result: BeanMonitorList?)


    /**
     * 轨迹列表数据
     */
    fun showTrajectory(result: BeanTrajectory?)

}
