/*
 * Holds one order's details as a serializable bean made of user, car, booking, consume-bill and
 * basic-info parts, each null until assigned; the consume bill nests rent pairs, a fee breakdown
 * and a deposit bill.
 */
package com.valronia.vendor.byd.bean

import com.valronia.common.bean.OrderBasicInfo
import com.valronia.common.bean.OrderBookingInfo
import com.valronia.common.bean.OrderCarInfo
import com.valronia.common.bean.OrderDepositBillVOItem
import com.valronia.common.bean.OrderUserInfo
import java.io.Serializable

class BeanOrderInfoDetailItem : Serializable {
    var userInfo: OrderUserInfo? = null
    var carInfo: OrderCarInfo? = null
    var orderBookingInfo: OrderBookingInfo? = null
    var consumeBill: OrderConsumeBill? = null
    var orderBasicInfo: OrderBasicInfo? = null

    class OrderConsumeBill : Serializable {
        /**
         * Starts as an empty list rather than null, so callers can iterate it without a null
         * check.
         */
        var systemRentList: ArrayList<SystemRent> = arrayListOf()
        var consumeBillPriceDetailList: OrderFeeBillItem? = null
        var depositBillVOList: OrderDepositBillItem? = null

        /**
         * Amounts are kept as strings defaulting to empty, so any arithmetic on them needs parsing
         * first.
         */
        data class OrderFeeBillItem(
            var dailyRentAmount: String? = "",
            var autoReductionAmount: String? = "",
            var artificialReductionAmount: String? = "",
            var actualReceiveAmount: String? = "",
            var otherFeeAmount: String? = "",
            var dailyRentAmountList: ArrayList<FeeDetail> = arrayListOf(),
            var actualReceiveAmountList: ArrayList<FeeDetail> = arrayListOf()

        ) {
            data class FeeDetail(
                var priceName: String = "",
                var priceAmountText: String = ""
            )
        }

        /**
         * Unlike the other fields here, depositBillDetailList has no default, so every
         * construction must supply a list.
         */
        data class OrderDepositBillItem(
            var title: String = "",
            var depositBillDetailList: ArrayList<OrderDepositBillVOItem>
        )

        data class SystemRent(
            var systemDayRentKey: String = "",
            var systemDayRentValue: String = ""
        )
    }
}
