package com.valronia.staff.maintenance.bean

/**
 * infoKey can never be null; only infoValue accepts a missing value.
 */
data class CommonDetailBasicInfo(
        public var infoKey:String = "",
        public var infoValue:String? = "",
        public var isSelect:Boolean = false
)
