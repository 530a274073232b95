package com.valronia.common.helper

object KeywordChecker {

    /**
     * A search keyword is taken when it is empty (search all) or holds more than blanks.
     */
    fun check(keyword: String?): Boolean {
        return keyword.isNullOrEmpty() || keyword.isNotBlank()
    }
}
