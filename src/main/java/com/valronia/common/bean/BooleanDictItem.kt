/*
 * Dictionary item subclass carrying a nullable flag, null by default.
 */
package com.valronia.common.bean

class BooleanDictItem(var flag: Boolean? = null) : DictItem()
