/*
 * One unpaid-detail row: a method value, its label and an amount text.
 */
package com.valronia.staff.bean

/**
 * 未收详情.
 */
class UncollectedPayDetailItem {
    var payMetho = ""
    var payMethodText = ""
    var payAmountText = ""
}
