package com.valronia.vendor.byd.bean

//{
//    "title": "预计取车费用",
//    "contents": [
//        {
//            "left": "租金（上午取车）",
//            "right": "¥20"
//        },
//        {
//            "left": "租金（下午取车）",
//            "right": "¥20"
//        },
//        {
//            "left": "租客支付保险费（保险套餐B）",
//            "right": "¥259.40 (总额)"
//        },
//        {
//            "left": "租客支付保险费（其他服务费）",
//            "right": "¥200.00 (总额)"
//        },
//        {
//            "left": "车辆押金",
//            "right": "¥1,000"
//        }
//    ]
//}
data class BeanRerentFeeInfo(
        var title: String? = null,
        var contents: ArrayList<BeanRerentFeeItem>? = null
)
