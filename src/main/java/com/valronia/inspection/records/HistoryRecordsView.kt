/*
 * Declares the single callback the history presenter uses to deliver its records, which may be
 * null.
 */
package com.valronia.inspection.records

import com.valronia.base.mvp.MvpView
import com.valronia.inspection.bean.BeanItemHistoryRecord

interface HistoryRecordsView : MvpView {

    /**
     * 显示巡检历史记录
     *
     * @param records   巡检记录
     */
    fun showRecords(records: ArrayList<BeanItemHistoryRecord>?)
}
