package com.valronia.staff.maintenance.bean

/**
 * InfoKey can never be null; only InfoValue accepts a missing value.
 */
data class CommonDetailBasicInfo(
        public var InfoKey:String = "",
        public var InfoValue:String? = "",
        public var isSelect:Boolean = false
)
