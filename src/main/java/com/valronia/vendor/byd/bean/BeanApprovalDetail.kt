/*
 * Holds the data for one approval detail screen. It is grouped into audit status, booking and
 * rental times, the renter's identity and licence data, and extra titled groups of left/right text
 * pairs. Every property is mutable and has a default, so an instance can be built empty and filled
 * field by field.
 */
package com.valronia.vendor.byd.bean

import java.io.Serializable

/**
 * The three section properties start as null, but otherDisplayInfos starts as an empty list, so
 * callers must null-check each section before reading it.
 */
data class BeanApprovalDetail(
        var auditBaseInfoVo:AuditBaseInfoVo? = null,
        var orderBookingInfoVO:OrderBookingInfoVO? = null,
        var orderDetailUserInfoVO:OrderDetailUserInfoVO? = null,
        var otherDisplayInfos:ArrayList<CommonDisplayInfoForPairsVO>? = arrayListOf()
):Serializable {
    /**
     * orderAttachType decides which helper below returns true. With 1, only isOrder is true; with
     * 2, only isRerent is true. Any other value, including the default 0, makes both return false.
     */
    data class AuditBaseInfoVo(
            var orderNo:String = "",
            var orderAttachNo:String = "",
            var orderAttachType:Int = 0,
            var orderAttachTypeText:String = "",
            var auditStatus:Int = 0,
            var auditStatusText:String = "",
            var auditDeadLine:String = "",
            var auditPermission:Boolean = false,
            var auditMemo:String = ""
    ){
        fun isOrder():Boolean{
            return if(orderAttachType == 1) true else false
        }
        fun isRerent():Boolean{
            return if(orderAttachType == 2) true else false
        }
    }
    /**
     * userMemo is the only nullable field here. The times and durations are kept as plain strings
     * and are not parsed.
     */
    data class OrderBookingInfoVO(
            var orderNo:String = "",
            var bookingGainCarStoreName:String = "",
            var bookingBackCarStoreName:String = "",
            var bookingGainCarTime:String = "",
            var gaincarDeadlineTime:String = "",
            var bookingBackCarTime:String = "",
            var durationOfLease:String = "",
            var actualGainCarTime:String = "",
            var actualBackCarTime:String = "",
            var reletBackCarTime:String = "",
            var userMemo:String? = "",
            var attachUrlList:ArrayList<String> = arrayListOf(),
            var paymentTypeName:String = "",
            var carLicense:String = "",
            var homeSendCarShortAddress:String = "",
            var homeGainCarShortAddress:String = ""
    )

    data class OrderDetailUserInfoVO(
            var name:String = "",
            var phone:String = "",
            var idLicenseNum:String = "",
            var idValidDate:String = "",
            var driverLicenseNum:String = "",
            var driverValidDate:String = "",
            var driverType:String = "",
            var issueDate:String = "",
            var idCardFrontImgUrl:String = "",
            var idCardBackImgUrl:String = "",
            var driverLicenseFrontImgUrl:String = "",
            var driverLicenseBackImgUrl:String = "",
            var archiveNo:String = ""
    )

    /**
     * One titled group. Its contents rows are left/right pairs, and contents may be set to null
     * even though it defaults to an empty list.
     */
    data class CommonDisplayInfoForPairsVO(
            var title:String = "",
            var contents:ArrayList<Contents>? = arrayListOf()
    ){
        data class Contents(
                var left:String = "",
                var right:String = ""
        )
    }
}
