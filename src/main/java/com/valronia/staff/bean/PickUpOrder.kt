/*
 * Holds one pick-up order as mutable fields, with numbers defaulting to 0 and most strings to
 * empty, plus two checks on whoReceive.
 */
package com.valronia.staff.bean

class PickUpOrder {

    var addressLatitude = 0.0

    var addressLongitude = 0.0

    var companyName: String? = null

    var id = 0L

    var status = 0

    var type = 0

    /**
     * Read by isInReceptionMe (1) and isInReceptionOther (2); the default 0, or any other value,
     * makes both return false.
     */
    var whoReceive = 0

    /**
     * 取车单号
     */
    var billNo = ""

    var storeId = ""

    var storeName = ""

    var shortAddress = ""

    var completeAddress = ""

    var statusText = ""

    var carId = ""

    var carLicense = ""

    var carPicture = ""

    var orderNo = ""

    var bookingUserId = ""

    var bookingUserName = ""

    var bookingUserPhone = ""

    var bookingDeliverTime = ""

    var createTime = ""

    var beginTime = ""

    var sendTime = ""

    var finishTime = ""

    var cancelTime = ""

    var operatorId = ""

    var operatorName = ""

    var operatorPhone = ""

    /**
     * For example, whoReceive = 2 returns false here but true in isInReceptionOther.
     */
    fun isInReceptionMe() = whoReceive == IN_RECEPTION_ME

    fun isInReceptionOther() = whoReceive == IN_RECEPTION_OTHER

    companion object {
        private const val IN_RECEPTION_ME = 1

        private const val IN_RECEPTION_OTHER = 2
    }
}
