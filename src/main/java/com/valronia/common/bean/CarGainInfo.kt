/*
 * Groups the basic, checked and outward info lists into one immutable value.
 */
package com.valronia.common.bean

data class CarGainInfo(
        val basicInfo: List<BasicInfo>,
        val checkedInfo: List<CheckedInfo>,
        val outwardInfo: List<OutwardInfo>
)
