package com.valronia.staff.assets.bean

import java.io.Serializable

/**
 * 车辆配置实体类
 */
class CarStyleConfig : Serializable {

    /**
     * 所属配置包编号
     *
     */
    var configpackCode: String? = null
    /**
     * 所属配置包名称
     *
     */
    var configpackName: String? = null
    /**
     * 车门数
     *
     */
    var doorCount: Int = 0
    /**
     * 排量
     *
     */
    var outputVolume: String? = null
    /**
     * 燃料类型
     *
     */
    var fuelOilType: String? = null
    /**
     * 驱动类型
     *
     */
    var drivingType: String? = null
    /**
     * 气囊数
     *
     */
    var gasbagNum: String? = null
    /**
     * 油箱容积
     *
     */
    var fuelVolume: String? = null
    /**
     * 燃油标号
     *
     */
    var oilNo: String? = null
    /**
     * 变速箱
     *
     */
    var gearboxType: String? = null
    /**
     * 国标编码
     *
     */
    var nationalStandardCode: String? = null
    /**
     * 制造商详细
     *
     */
    var manufacturerDetail: String? = null
    /**
     * 年款
     *
     */
    var vehicleOldYear: String? = null
    /**
     * 乘客数
     *
     */
    var passengerCount: String? = null
    /**
     * 后排靠背数
     *
     */
    var sedanCount: String? = null
    /**
     * 内饰种类
     *
     */
    var seatMaterial: String? = null
    /**
     * 车身颜色
     *
     */
    var vehicleColor: String? = null
    /**
     * 车内颜色
     *
     */
    var vehicleInColor: String? = null
    /**
     * 排放标准
     *
     */
    var emissionStandard: String? = null
    /**
     * 全景天窗
     *
     */
    var isSkylight: Boolean? = false
    /**
     * 进口车
     *
     */
    var isImport: Boolean? = false
    /**
     * 倒车雷达
     *
     */
    var isReverseRadar: Boolean? = false
    /**
     * 倒车影像
     *
     */
    var isReversePortrait: Boolean? = false
    /**
     * GPS导航
     *
     */
    var isNavigation: Boolean? = false
}
