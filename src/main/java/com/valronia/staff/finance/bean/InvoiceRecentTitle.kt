/*
 * Immutable invoice title record holding bank, taxpayer and registration details. Every property
 * is non-null, so each must be supplied at construction.
 */
package com.valronia.staff.finance.bean

data class InvoiceRecentTitle(
        // 银行账号
        val bankAccount: String,
        // 开户行
        val bankOfDeposit: String,
        // 纳税人识别号
        val identificationNum: String,
        // 注册地址
        val registerAddress: String,
        // 注册电话
        val registerMobile: String,
        // 发/开票抬头
        val title: String,
        // 抬头id
        val titleId: Int,
        val type: Int
)
