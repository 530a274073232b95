/*
 * Groups the invoice constants: a status enum that pairs each numeric code with a label string,
 * and numeric values for the invoice type and the title type.
 */
package com.valronia.staff.finance

class Cons {

    /**
     * code is the numeric status and strId is the string resource used to display it.
     */
    enum class InvoiceStatus(val code: Int, val strId: Int){

        APPLIED(0,R.string.finance_invoice_type_applied),
        FAIL(1,R.string.finance_invoice_type_fail),
        SUCCESS(2,R.string.finance_invoice_type_success);

    }


    /**
     * Invoice type: electronic 0, paper 1. Title type: company 1, personal 0.
     */
    interface InvoiceType {

        /**
         * The values are returned by functions inside a companion object named VALUES rather than
         * declared as constants.
         */
        companion object VALUES {

            fun elec() = 0

            fun paper() = 1
        }

    }

    interface TitleType {

        companion object VALUES {

            fun company() = 1

            fun personal() = 0
        }

    }
}
