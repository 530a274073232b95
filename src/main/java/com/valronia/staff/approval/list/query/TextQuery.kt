/*
 * Holds a search text that may be null.
 */
package com.valronia.staff.approval.list.query

class TextQuery(val text: String?) {

    companion object Factory {
        fun create(text: String?): TextQuery {
            return TextQuery(text)
        }
    }
}
