/*
 * Callbacks the real-time violation presenter uses to drive its screen: results or empty state,
 * return to query mode, total tip and scrolling.
 */
package com.valronia.staff.monitor.violation.realtime

import com.valronia.base.mvp.MvpView
import com.valronia.staff.monitor.bean.BeanViolationRealTime

interface ViolationRealTimeView : MvpView {
    /**
     * 显示列表
     * @param items 列表数据
     */
    fun showList(items: ArrayList<BeanViolationRealTime>?)


    /**
     * 查询失败后回到查询模式，隐藏列表和空白样式
     * @param isNetworkError 是否为网络错误（未使用）
     */
    fun resetToQueryMode(isNetworkError: Boolean)

    /**
     * 显示总违章条数
     */
    fun showTotalTip(totalCount: Int)

    /**
     * 让列表滚动到顶部
     */
    fun scrollToTop()
}
