/*
 * Carries one statistic row of car scope type, lease purpose and count, plus mutable
 * underscore-prefixed fields for values computed later.
 */
package com.valronia.staff.report.bean

class PurposeItemBean {
    var carScopeType : String? = null
    var carScopeTypeName : String? = null
    var leasePurpose : String? = null
    var leasePurposeName : String? = null
    var statNum : Int = 0

    /**
     * Starts at INVALID_CALCULATE_INDEX (-1) until a real index is assigned.
     */
    var _calculateIndex = INVALID_CALCULATE_INDEX
    var _calculateColor = 0
    var _calculateName = ""

    companion object{
        const val INVALID_CALCULATE_INDEX = -1
    }
}
