/*
 * Immutable sort-rule value; every field has a default, so a no-argument construction works.
 */
package com.valronia.staff.crm.bean

data class BeanSortRuleCase(val sortIndex:Int=0,val sortName:String?="",val sortStats:Int=0)
