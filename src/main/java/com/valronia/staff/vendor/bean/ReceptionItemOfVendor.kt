/*
 * Holds one pickup or return booking row for a vendor; isGainCar and isBackCar are recomputed on
 * every read from the integer flags and are true only when the flag is exactly 1.
 */
package com.valronia.staff.vendor.bean

//接车或还车列表
class ReceptionItemOfVendor {

    /**
     * 是否是接车
     */
    val isGainCar: Boolean
        get() = gainCarWay == 1

    /**
     * 是否是还车
     */
    val isBackCar: Boolean
        get() = backCarWay == 1

    /**
     * Any value other than 1, including the default 0, makes isBackCar false; the two flags are
     * separate, so both or neither may be set.
     */
    var backCarWay: Int = 0//是否是还车
    var gainCarWay: Int = 0 //是否是接车


    var orderNo: String? = "" //订单号
    var bookingUserId: String? = "" //预约的用户编号
    var bookingUserName: String? = "" //预约的用户名字
    var bookingUserPhone: String? = "" //预约的用户电话
    var bookingGainCarTime: String? = "" //预约接车时间
    var bookingGainCarStoreName: String? = "" //预约接车门店名字
    var bookingBackCarTime: String? = "" //预约还车时间
    var bookingBackCarStoreName: String? = "" //预约还车门店名字
    var carId: String? = "" //车辆id
    var carLicense: String? = "" //车牌号
    var carModelPictureUrl: String? = "" //车型图片
    /**
     * The short and complete addresses are separate strings, and neither is derived from the
     * other.
     */
    var homeSendCarShortAddress: String? = "" //上门送车，用户取车位置简要地址：xx区xx路
    var homeSendCarCompleteAddress: String? = "" //上门送车，用户取车位置完整地址：xx区xx路xx号
    var homeGainCarShortAddress: String? = "" //上门收车，用户取车位置简要地址：xx区xx路
    var homeGainCarCompleteAddress: String? = "" //上门收车，用户取车位置完整地址：xx区xx路xx号

}
