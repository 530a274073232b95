package com.valronia.core.bean

/**
 * Plain mutable holder: strings default to empty, ints to 0, isChecked to false, instructions to
 * null.
 */
class RentReception {
    var amount: String = ""
    var threshold: String = ""
    var ruleType = 0 //券类型
    var status = 0 //状态
    var name: String = "" //名字
    var effectiveTerm: String = "" //有效期
    var useTime: String = "" //使用期限
    var usableRange: String = "" //适用范围
    var coreducedTotalPricede: String = "" //抵扣金额
    var code = ""//礼券编号
    var isChecked = false//选中的状态
    var instructions: ArrayList<String>? = null //使用说明
}
