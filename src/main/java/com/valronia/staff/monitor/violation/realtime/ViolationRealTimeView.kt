package com.valronia.staff.monitor.violation.realtime

import com.valronia.base.mvp.MvpView
import com.valronia.staff.monitor.bean.BeanViolationRealTime

/**
 * Calls the presenter makes on the real-time violation screen. List and loading calls toggle
 * between query and clear mode.
 */
interface ViolationRealTimeView : MvpView {
    /**
     * 显示列表
     * @param items 列表数据
     */
    fun showList(items: ArrayList<BeanViolationRealTime>?)


    /**
     * 显示或隐藏等待旋转框
     * @param isShow 是否显示
     */
    fun showLoading(isShow: Boolean)

    /**
     * 显示总违章条数
     */
    fun showTotalTip(totalCount: Int)

    /**
     * 让列表滚动到顶部
     */
    fun scrollToTop()
}
