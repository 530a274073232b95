/*
 * Serializable code and name pair for one filter option.
 */
package com.valronia.staff.message.bean

import java.io.Serializable

data class Child( val code : Int, val name : String ) : Serializable
