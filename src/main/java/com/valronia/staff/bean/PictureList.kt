/*
 * Wraps a list of picture strings in one value-equal data class.
 */
package com.valronia.staff.bean

data class PictureList(
    val pictureList: List<String>
)
