/*
 * Query object with no fields, built through Factory.create.
 */
package com.valronia.staff.approval.list.query

class EmptyQuery {

    companion object Factory {
        fun create(): EmptyQuery {
            return EmptyQuery()
        }
    }
}
