package com.valronia.staff.assets.dialog.util

/**
 * Checks a search keyword typed into a batch's car list: an empty keyword clears the search, any
 * other must have at least minLength characters (3 for purchase requests, 4 for VINs).
 */
object CarNoValidator {

    fun validate(keyword: String?, minLength: Int): Boolean {
        val text = keyword?.trim() ?: ""
        return text.isEmpty() || text.length >= minLength
    }
}
