/*
 * Describes one payment option by method code, channel code and display name. It also turns a
 * method code into a label string, and that lookup is a companion function, so it needs no
 * instance.
 */
package com.valronia.staff.vendor.bean

import com.valronia.core.AppContextHolder
import com.valronia.customer.api.R

class VendorPayItem {


    var payMethod: Int = 0
    var payChannel: Int = 0
    var payName: String? = ""

    companion object {

        /**
         * Codes 0 to 5 each map to a string resource read through AppContextHolder. Any other
         * code, such as 6 or -1, returns an empty string instead of throwing, so callers get a
         * blank label for unknown methods.
         */
        fun getPayMethodLabel(payMethod: Int): String {
            return when (payMethod) {
                0 -> {
                    AppContextHolder.getString(R.string.balance_char)
                }
                1 -> {
                    AppContextHolder.getString(R.string.we_chat_char)
                }
                2 -> {
                    AppContextHolder.getString(R.string.alipay_char)
                }
                3 -> {
                    AppContextHolder.getString(R.string.bank_card_char)
                }
                4 -> {
                    AppContextHolder.getString(R.string.offline_pos_char)
                }
                5 -> {
                    AppContextHolder.getString(R.string.sesame_credit_char)
                }
                else -> ""
            }
        }

    }
}
