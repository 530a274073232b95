/*
 * Describes a car awaiting inspection: its level, model, plate, picture, stores, pickup order and
 * inspector, plus codes for car check, handling, GPS and violation status. The helper methods
 * compare codes against the private constants, so callers need not know the numeric values.
 */
package com.valronia.staff.bean

import java.io.Serializable

/**
 *  待验车
 */
open class ConditionCar : Serializable {
    companion object {
        const val GPS_ABNORMAL = 1//0正常，1异常
        const val GPS_NORMAL = 0
        const val AWAIT_CHECK_CAR = 0
        private const val CAR_CONDITION_IN_PROGRESS = 2
        private const val CAR_CONDITION_WAIT = 1//汽车状态 1待收车，2处理中，3已收车,
        private const val ALREADY_CHECK_CAR = 1
        private const val KEY_LIMIT_LINE = 1
        private const val KEY_NO_LIMIT_LINE = 0
    }

    var carCheckStatus = 0//0待收车 1已收车 客户是否需要验车，0:待收车，1:已收车
    var hostlingName:String? = null//上遭名称
    var isSelf:Boolean? = null//是否是自提
    /**
     * True only when hostlingStatus is 2; a new instance starts at 1, so this stays false until
     * the status is set.
     */
    fun isConditionInProgress(): Boolean {
        return hostlingStatus == CAR_CONDITION_IN_PROGRESS
    }
    /**
     * Both helpers test the passed-in value, not a field; 1 means true.
     */
    fun isAlreadyCheckCar(status: Int)=ALREADY_CHECK_CAR == status//验车是否完成
    fun isLimitLine(line:Int)=KEY_LIMIT_LINE == line//是否超出车辆负荷（是否需要补偿）

    var violationStatus = 0// 0否，1是

    /**
     *        ##############################   已领取车辆信息   ###########################################
     */
    var carLevelId: String? = ""//车辆等级Id
    var carLevelName: String? = ""//车辆等级
    var carId: String? = ""//车辆Id
    var modelName: String? = ""
    var gearboxType: String? = ""
    var passengerCount: String? = ""
    var outputVolume: String? = ""
    var vehicleLicense: String? = ""//车牌信息

    var pictureUrl: String? = ""
    var gpsStatus = GPS_ABNORMAL//0正常，1异常
    var adminStoreName = ""//管理门店
    var locationStoreName = ""//现在门店
    var hostlingStatus = CAR_CONDITION_WAIT//汽车状态 1待收车，2处理中，3已收车
    var gaincarNo = ""//取车单号
    var checkUserPhone = ""//验车人电话
    var checkUserName = ""//验车人姓名
}
