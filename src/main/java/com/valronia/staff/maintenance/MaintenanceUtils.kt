package com.valronia.staff.maintenance

import com.google.gson.Gson
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Random

/**
 * Amount formatting, phone check, serial numbers and JSON for the maintenance forms.
 */
object MaintenanceUtils {

    private val random = Random()

    /** An amount with two decimals ("361.50"); null gives "". */
    fun formatAmount(amount: BigDecimal?): String {
        return amount?.setScale(2, RoundingMode.HALF_UP)?.toPlainString() ?: ""
    }

    /** The same for an amount the server sent as text; text that is no number stays as it is. */
    fun formatAmount(amount: String?): String {
        if (amount.isNullOrBlank()) return ""
        return amount.trim().toBigDecimalOrNull()?.let { formatAmount(it) } ?: amount
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    fun isPhone(phone: String?): Boolean {
        return phone != null && phone.matches(Regex("1\\d{10}"))
    }

    /** A random string of letters and digits, used as a local serial number. */
    fun generateSerialNo(length: Int): String {
        val chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
        val sb = StringBuilder()
        for (i in 0 until length) sb.append(chars[random.nextInt(chars.length)])
        return sb.toString()
    }

    fun toJson(src: Any?): String {
        return Gson().toJson(src)
    }
}
