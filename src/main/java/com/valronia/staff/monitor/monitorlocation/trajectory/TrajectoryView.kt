package com.valronia.staff.monitor.monitorlocation.trajectory

import com.valronia.base.mvp.MvpView
import com.valronia.staff.monitor.bean.BeanMonitorList
import com.valronia.staff.monitor.bean.BeanTrajectory

/**
 * Callbacks a presenter uses to deliver follow results and trajectory data.
 */
interface TrajectoryView : MvpView {


    /**
     * 关注车辆成功
     */
    fun onVehicleFollowed(result: BeanMonitorList?)


    /**
     * 取消关注车辆成功
     */
    fun onVehicleUnfollowed(result: BeanMonitorList?)


    /**
     * 轨迹列表数据
     */
    fun showTrajectory(result: BeanTrajectory?)

}
