/*
 * Holds an area data version number and a result flag, defaulting to 0 and false.
 */
package com.valronia.staff.finance.bean

class CheckAreaDataVersion {
    var versions:Int = 0
    var isResult: Boolean=false


}
