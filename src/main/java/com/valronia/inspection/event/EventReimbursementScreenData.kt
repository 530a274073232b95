/*
 * Holds one BeanReimbursementScreen in a read-only property, and create() forwards its argument
 * unchanged, so both sides share that bean.
 */
package com.valronia.inspection.event

import com.valronia.inspection.bean.BeanReimbursementScreen

class EventReimbursementScreenData(val mBeanScreen: BeanReimbursementScreen) {

    companion object {
        fun create(mBeanSearch: BeanReimbursementScreen): EventReimbursementScreenData {
            return EventReimbursementScreenData(mBeanSearch)
        }
    }
}
