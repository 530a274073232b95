/*
 * Holds one bill's detail as a tree of mutable value objects: a top-level record of header fields
 * plus three optional lists of nested rows for fee lines, returned-amount entries and adjustment
 * steps. Every field is a nullable String or nullable ArrayList that defaults to null, so amounts
 * and times stay as text and any parsing or formatting falls to the code that reads them.
 */
package com.valronia.staff.longrent.bean

/**
 * Every parameter has a default, so BeanBillDetail() builds an empty instance. The generated
 * equals and hashCode cover all seventeen properties, and the three lists compare element by
 * element through the nested data classes' own equals.
 */
data class BeanBillDetail(
        var billTypeName:            String?                                                 = null,
        var adjustTotalAmount:       String?                                                 = null,
        var billStatusName:          String?                                                 = null,
        var billCode:                String?                                                 = null,
        var vehicleLicense:          String?                                                 = null,
        var customerName:            String?                                                 = null,
        var orderCode:               String?                                                 = null,
        var maintainStaffName:       String?                                                 = null,
        var createTime:              String?                                                 = null,
        var billSdate:               String?                                                 = null,
        var billEdate:               String?                                                 = null,
        var billDate:                String?                                                 = null,
        var lastBalanceTime:         String?                                                 = null,
        var returnAmount:            String?                                                 = null,
        var billDetails:             ArrayList<BeanBillDetailRecord>?                        = null,
        var returnAmountDetails:     ArrayList<BeanReturnAmountDetails>?                     = null,
        var adjustmentBillProcess:   ArrayList<BeanAdjustmentBillProcess>?                   = null // 调账记录
) {


    // One fee line of the bill. Its adjustTotalAmount and returnAmount share names with the
    // top-level fields but are separate properties, and nothing here keeps their values in step.
    data class BeanBillDetailRecord     (
            var feeName:              String?                                                 = null,
            var adjustTotalAmount:    String?                                                 = null,
            var feeRateFormat:        String?                                                 = null,
            var returnAmount:         String?                                                 = null,
            var invoiceAmount:        String?                                                 = null,
            var outlayAmount:         String?                                                 = null
    )

    // One entry behind the returned amount. It is a nested class rather than an inner one, so it
    // holds no reference to an enclosing BeanBillDetail and can be built on its own.
    data class BeanReturnAmountDetails  (
            var createTime:           String?                                                 = null,
            var operateAmount:        String?                                                 = null,
            var feeName:              String?                                                 = null,
            var createName:           String?                                                 = null,
            var billClaimTypeDisplay: String?                                                 = null
    )


    // One step of a bill adjustment. adjustType is free text with no enum or check, so a null or
    // unknown value is stored exactly as given.
    data class BeanAdjustmentBillProcess(
            var feeName:        String?                                                       = null,
            var feeAmount:      String?                                                       = null,
            var createTime:     String?                                                       = null,
            var createName:     String?                                                       = null,
            var adjustType:     String?                                                       = null
    )
}
