package com.valronia.staff.vendor.bean

//刷脸支付块申请单号
class ApplyPos {

    //交易状态 0 挂起 1 成功 2 待支付 3 交易失败 4 交易已关闭
    var tradeStatus: String? = ""

    //云闪付地址
    var wapPayUrl: String? = ""

    //平台订单号
    var thirdDealNo: String? = ""

    //① WAP H5支付无该字段值 2线下刷卡 动态验证码短信上发唯一识别码
    //② 3CU扫码支付和MPos刷卡 交易流水号，即“交易ID” 可为空
    var serialNo: String? = ""

    //① WAP H5支付无该字段值 2线下刷卡 可为空
    //② 3CU扫码支付和MPos刷卡 商户订单号，可为空
    var posOrderNo: String? = ""
}
