/*
 * Describes one car by id, level, model, plate, picture and specs, each a String defaulting to
 * empty.
 */
package com.valronia.staff.bean

import java.io.Serializable

/**
 * Serializable, and every field is a String, so Java serialization can write the whole object.
 */
class ReplaceCar : Serializable {
    var carId = ""

    var carInfoStatus = ""

    /**
     * 车辆等级id
     */
    var carLevelId = ""

    /**
     * 车辆等级名称
     */
    var carLevelName = ""

    /**
     * 车型id
     */
    var carModelId = ""

    /**
     * 车型
     */
    var carModelName = ""

    /**
     * 车牌号
     */
    var vehicleLicense = ""

    /**
     * 车图片
     */
    var pictureUrl = ""

    /**
     * 排量信息
     */
    var outputVolume = ""

    /**
     * 变速箱类型
     */
    var gearboxType = ""

    /**
     * 乘客数量
     */
    var passengerCount = ""
}
