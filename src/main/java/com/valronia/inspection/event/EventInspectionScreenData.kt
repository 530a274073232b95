/*
 * Wraps one BeanInspectionScreen in a read-only property, and create() passes its argument
 * straight to the constructor.
 */
package com.valronia.inspection.event

import com.valronia.inspection.bean.BeanInspectionScreen

class EventInspectionScreenData(val mBeanScreen: BeanInspectionScreen) {

    companion object {
        fun create(mBeanSearch: BeanInspectionScreen): EventInspectionScreenData {
            return EventInspectionScreenData(mBeanSearch)
        }
    }

}
