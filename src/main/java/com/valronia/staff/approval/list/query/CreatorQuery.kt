/*
 * Wraps one BeanCreator as a query object; Factory.create just calls the constructor.
 */
package com.valronia.staff.approval.list.query

import com.valronia.staff.approval.list.bean.BeanCreator

class CreatorQuery(val creator: BeanCreator) {

    companion object Factory {
        fun create(bean: BeanCreator): CreatorQuery {
            return CreatorQuery(bean)
        }
    }
}
