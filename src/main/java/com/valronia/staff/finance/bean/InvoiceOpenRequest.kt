/*
 * Form sent to apply for an invoice. Every field is a nullable string, ids included, and nothing
 * here checks or fills them.
 */
package com.valronia.staff.finance.bean

/**
 * The invoice application form, field for field as FinanceApi.applyInvoice sends it.
 */
class InvoiceOpenRequest {
    var type: String? = null
    var titleType: String? = null
    var invoiceTitle: String? = null
    var identificationNum: String? = null
    var bankOfDeposit: String? = null
    var bankAccount: String? = null
    var recipients: String? = null
    var recipientsPhone: String? = null
    /**
     * Province, city and area each carry an id and a name.
     */
    var provinceId: String? = null
    var provinceName: String? = null
    var cityId: String? = null
    var cityName: String? = null
    var areaId: String? = null
    var areaName: String? = null
    var address: String? = null
    var zipCode: String? = null
    var remarks: String? = null
    /**
     * The order numbers go as one string, not a list.
     */
    var orderNumList: String? = null
}
