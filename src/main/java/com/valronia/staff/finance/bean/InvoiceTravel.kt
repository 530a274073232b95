/*
 * Holds one order's invoice and booking details, plus two checks that compare an open-type code
 * against fixed values.
 */
package com.valronia.staff.finance.bean

import java.math.BigDecimal

class InvoiceTravel {
    var invoiceOpenType: Int = 0
    var orderNo: String = ""
    var bookingGaincarTime: String = ""
    var bookingGaincarStoreName: String = ""
    var bookingBackcarStoreName: String = ""
    var invoiceAmount: BigDecimal = BigDecimal(0)
    var bookingUserName: String? = ""
    var bookingUserPhone: String? = ""


    /**
     * Tests the argument, not the property of the same name; true only for 0, while the next check
     * is true only for 2.
     */
    fun isNoMakePaperInvoice(invoiceOpenType: Int): Boolean {
        return invoiceOpenType == 0
    }

    fun isOnlyMakePaperInvoice(invoiceOpenType: Int): Boolean {
        return invoiceOpenType == 2
    }

}
