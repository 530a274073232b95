package com.valronia.common.bean

class GainCar {
    var orderNo = ""//订单号
    var bookingUserId = ""//用户id
    var bookingUserName = ""//用户名
    var bookingUserPhone = ""//用户电话
    var bookingGaincarTime = ""//用户选择时间
    var assignCarId = ""//预约车id
    var bookingCarmodelPictureUrl = ""//预约车图片地址
    var bookingBackcarTime= ""//预约还车时间

    var currentCarId = ""//实际车辆id
    var currentCarmodelPictureUrl = ""//实际车辆图片
    var companyName: String? = null//"来源公司",

    /**
     * The default of 0 matches neither 1 (me) nor 2 (other), so both reception checks return
     * false.
     */
    var whoReceive: Int = 0//"接客类型"
    var gainCarType: Int = 0; //"提车类型 0-网点提车 1-代接 3-网点自助"
    var channelCode: Int = 0;//"渠道编码"
    var channelName: String? = null//"渠道名称",

    var staffName: String? = ""//"员工名称",
    var staffPhone: String? = ""//"员工电话"
    /**
     * Both coordinates stay 0.0 until assigned.
     */
    var addressLatitude: Double = 0.toDouble()//"地址纬度",
    var addressLongitude: Double = 0.toDouble()//"地址经度",
    var storeTypeText: String? = "";//"代接提车类型文案",
    var gainBackCarTypeText: String? = "";//"提还车类型文案",
    var storeName: String? = "";//"提车网点"
    var doorToDoorAddress: String? = "";//"提车地址"
    var carBySelf = false;//"是否自提车"
    var userChooseTime = "";// "用户选择提车时间"
    /** 车牌号*/
    var carLicense: String? = ""//车牌号
    /** 代接提车类型 */
    var storeType: Int? = null

    /**
     * The default of 0 equals AWAIT_RECEPTION.
     */
    var receptionStatus: Int = 0//"提车状态"

    fun isInReceptionMe(): Boolean {
        return whoReceive == IN_RECEPTION_ME
    }

    fun isInReceptionOther(): Boolean {
        return whoReceive == IN_RECEPTION_OTHER
    }

    /**
     * Reads carBySelf only; a gainCarType of 3 does not make this true.
     */
    fun isGainCarSelfService(): Boolean {
        return carBySelf
    }

    /**
     * Only channel code 1 counts, so the default of 0 is not a channel order.
     */
    fun isChannelOrder(): Boolean {
        return channelCode == 1
    }

    companion object {

        /**提车类型 */
        // 0:网点提车
        const val GAIN_CAR_TYPE_SHOP = 0
        // 1:代接
        const val GAIN_CAR_TYPE_PICKUP = 1
        // 3:网点自助
        const val GAIN_CAR_TYPE_SELF_SERVICE = 3


        /**1-我来接*/
        private const val IN_RECEPTION_ME = 1
        /**2-他人接车*/
        private const val IN_RECEPTION_OTHER = 2

        /**0-待接车*/
        const val AWAIT_RECEPTION = 0
        /**1-已接车*/
        const val ALREADY_RECEPTION = 1
    }
}
