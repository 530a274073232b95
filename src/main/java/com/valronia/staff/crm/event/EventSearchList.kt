/*
 * Holder pairing a non-null BeanSearch with a nullable searchType; create passes both arguments to
 * the constructor unchanged.
 */
package com.valronia.staff.crm.event

import com.valronia.staff.crm.bean.BeanSearch

class EventSearchList(val mBeanSearch: BeanSearch, val searchType: Int?) {

    companion object {

        fun create(mBeanSearch: BeanSearch, searchType: Int?): EventSearchList {
            return EventSearchList(mBeanSearch, searchType)
        }
    }
}
