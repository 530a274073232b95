package com.valronia.common.bean

import java.io.Serializable
import java.util.ArrayList

/**
 * Sent through Java serialization, so renaming or retyping a field changes the stored form.
 */
open class CarConfig : Serializable {

    //车辆等级id
    var carLevelId: String? = ""
    //车辆等级名称
    var carLevelName: String? = ""
    //车辆id
    var carId: String? = ""
    //车型名
    var modelName: String? = ""
    var gearboxType: String? = ""//"变速箱类型",
    var passengerCount: String? = ""//"车身乘数",
    var outputVolume: String? = ""//"排量",
    var vehicleLicense: String? = ""//"车牌号",
    var pictureUrl: String? = ""//"图片地址",
    var isShowGPS = false //"是否显示 可看 对其余参数无要求"
    /**
     * Starts as abnormal, so isNormalGPS stays false until a status of 0 is assigned.
     */
    var gpsStatus = GPS_ABNORMAL //"GPS状态 0-正常 1-异常",
    var adminStoreName = ""//"管辖店名称",
    var locationStoreName = ""//"停车点名称",
    var violationStatus = 0//"违章状态",
    var carCheckStatus: Int = AWAIT_CHECK_CAR //"车辆检查状态 1-已验车 0-待验车",
    var modelTags: ArrayList<BeanTag>? = null//"车型入驻标签"
    var hostlingStatus = 1//"代保管状态 1-待处理 2-处理中"
    var hostlingName: String? = null//代保管名称

    companion object {
        private const val CAR_CONDITION_WAIT = 1
        private const val CAR_CONDITION_IN_PROGRESS = 2
        /** GPS状态正常  */
        const val GPS_NORMAL = 0
        /** GPS状态异常  */
        const val GPS_ABNORMAL = 1
        /** 未验车  */
        const val AWAIT_CHECK_CAR = 0
        /** 已验车  */
        private const val ALREADY_CHECK_CAR = 1
        private const val KEY_NO_LIMIT_LINE = 0//无线

        private const val KEY_LIMIT_LINE = 1//限界线
    }

    /**
     * True only for status 2; the default of 1 means waiting.
     */
    fun isConditionInProgress(): Boolean {
        return hostlingStatus == CAR_CONDITION_IN_PROGRESS
    }

    /**
     * Checks the status passed in, not carCheckStatus; only 1 counts as checked.
     */
    fun isAlreadyCheckCar(status: Int): Boolean {
        return ALREADY_CHECK_CAR == status
    }

    /**
     * 是否是限界线
     * @return true是
     */
    fun isLimitLine(status: Int): Boolean {
        // Any value other than 1, including 0, means no limit line.
        return KEY_LIMIT_LINE == status
    }

    fun isNormalGPS(status: Int): Boolean {
        return status == GPS_NORMAL
    }
}
