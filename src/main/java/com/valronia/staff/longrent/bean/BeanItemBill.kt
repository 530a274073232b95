package com.valronia.staff.longrent.bean

/**
 * 账单列表项对应实体类
 */
data class BeanItemBill(
        var billCode: String? = null,         // 账单code码
        var billTypeName: String? = null,     // 账单类型
        var billStatusName: String? = null,   // 账单状态
        var adjustTotalAmount: String? = null,// 账单金额
        var billSdate: String? = null,        // 账单起始时间
        var billEdate: String? = null         // 账单结束时间
)
