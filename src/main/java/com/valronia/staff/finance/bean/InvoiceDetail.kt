/*
 * Immutable invoice record with amount, title, taxpayer, recipient and delivery fields. Being a
 * data class, it gets equality, hashing and copy from its constructor properties.
 */
package com.valronia.staff.finance.bean

/**
 * Every property is non-null, so each must be supplied when it is built. zipCode is the only var
 * and the only field that can be changed afterwards.
 */
data class InvoiceDetail(
            // 收件地址
        val address: String,
        // 开票日期
        val billingDate: String,
        // 申请日期
        val createTime: String,
        val detailId: Int,
        // 快递公司
        val expressName: String,
        // 快递单号
        val expressNum: String,
        // 纳税人识别号
        val identificationNum: String,
        // 开票金额
        val invoiceAmount: String,
        // 开票公司
        val invoiceCompanyName: String,
        val invoiceDetailRateList: List<Any>,
        // 开票抬头
        val invoiceTitle: String,
        // 开票订单数量
        val orderCount: Int,
        val orderNumList: List<String>,
        // 发票收件人
        val recipients: String,
        // 手机号
        val recipientsPhone: String,


        val status: Int,


        val type: Int,
        // 邮编
        var zipCode: String
)
