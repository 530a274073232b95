package com.valronia.staff.bean

/**
 * All fields default to empty strings but also accept null.
 */
class ApplyPos {
    var tradeStatus: String? = ""     //POS支付状态
    var wapPayUrl: String? = ""  //发起POS支付的url
    var thirdDealNo: String? = ""//第三方交易码
    var serialNo: String? = ""//POS序列号
    var posOrderNo: String? = ""//POS定单号
}
