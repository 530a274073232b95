package com.valronia.vendor.byd.bean

//预订单
data class BeanOrder(
    /**
     * 订单号
     */
    var orderNo: String? = "",

    /**
     * 预约取车时间
     */
    var bookingGaincarDateTime: String? = "",

    /**
     * 预约还车时间
     */
    var bookingBackcarDateTime: String? = "",

    /**
     * 天
     */
    var tenancyDays: String? = "",

    /**
     * 小时
     */
    var tenancyHours: String? = "",

    /**
     * 预约取车门店id
     */
    var bookingGaincarStoreId: String? = "",

    /**
     * 预约取车门店名称
     */
    var bookingGaincarStoreName: String? = "",

    /**
     * 预约还车门店id
     */
    var bookingBackcarStoreId: String? = "",

    /**
     * 预约还车门店名称
     */
    var bookingBackcarStoreName: String? = "",

    /**
     * 获取车辆的方式
     */
    var gainCarWay: Int = 0,

    /**
     * 返还车辆的方式
     */
    var backCarWay: Int = 0,

    /**
     * 送车上门的简短地址
     */
    var homeSendCarShortAddress: String? = null,

    /**
     * 送车上门的详细地址
     */
    var homeSendCarCompleteAddress: String? = null,

    /**
     * 上门取车的简短地址
     */
    var homeGainCarShortAddress: String? = null,

    /**
     * 上门取车的详细地址
     */
    var homeGainCarCompleteAddress: String? = null
)
