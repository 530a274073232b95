package com.valronia.staff.finance

class Cons {

    /**
     * code is the numeric status value, and strId is the label string resource.
     */
    enum class InvoiceStatus(val code: Int, val strId: Int){

        APPLIED(0,R.string.finance_invoice_type_applied),
        FAIL(1,R.string.finance_invoice_type_fail),
        SUCCESS(2,R.string.finance_invoice_type_success);

    }


    /**
     * Both flag holders use 0 for off and 1 for on.
     */
    interface OnOffFlagsA {

        companion object {

            val off = 0

            var on = 1
        }

    }

    interface OnOffFlagsB {

        companion object {

            var on = 1

            val off = 0
        }

    }
}
