/*
 * Holds two required Int selectors, mTabType and mChildType; create forwards them in the same
 * order.
 */
package com.valronia.staff.monitor.event

/**
 * 刷新预警列表内容
 */
class EventRefreshWarningList(
        val mTabType: Int,
        val mChildType: Int){
    companion object {
        fun create(mTabType: Int, mChildType: Int): EventRefreshWarningList {
            return EventRefreshWarningList(mTabType, mChildType)
        }
    }
}
