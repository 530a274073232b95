/*
 * Formats an amount to exactly two decimals, rounding half up (1.005 gives 1.01), and formats null
 * as 0.00.
 */
package com.valronia.inspection

import java.math.BigDecimal

object MoneyFormatter {

  fun format(decimal: BigDecimal?): String {
    if (decimal == null) return "0.00"
    return decimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
  }

}
