/*
 * Holds one mutable key and value pair, both nullable strings defaulting to empty.
 */
package com.valronia.inspection.bean

data class BeanItemInfo(
  var infoKey: String? = "",
  var infoValue: String? = ""
)
