/*
 * Holds a list of BeanReimbursementYearCheckRecord, and create() stores the caller's list itself,
 * so sender and receiver share one list.
 */
package com.valronia.inspection.event

import com.valronia.inspection.bean.BeanReimbursementYearCheckRecord

class EventInspectionSelectYearCheckRecord(val data: ArrayList<BeanReimbursementYearCheckRecord>) {

    companion object {
        fun create(data: ArrayList<BeanReimbursementYearCheckRecord>): EventInspectionSelectYearCheckRecord {
            return EventInspectionSelectYearCheckRecord(data)
        }
    }

}
