package com.valronia.staff.assets.bean

/**
 * 车型配置包的实体类
 */
class CarConfigPacketItem {

    /**
     * 配置包编号
     *
     */
    var configpackCode: String? = null
    /**
     * 配置包名称
     *
     */
    var configpackName: String? = null
    /**
     * 配置包状态
     *
     */
    var configpackStatus: String? = null
    /**
     * 座位数
     *
     */
    var seatplaceCount: String? = null
    /**
     * 排量
     *
     */
    var outputVolume: String? = null
    /**
     * 燃料类型名称
     *
     */
    var fuelOilType: String? = null
    /**
     * 车型类别编码
     *
     */
    var vehicleCategoryCode: String? = null
    /**
     * 车型类别名称
     *
     */
    var vehicleCategoryName: String? = null
    /**
     * 厂家ID
     *
     */
    var vehicleBrandCode: String? = null
    /**
     * 厂家名称
     *
     */
    var vehicleBrandName: String? = null
    /**
     * 品牌编码
     *
     */
    var manufacturerCode: String? = null
    /**
     * 品牌名称
     *
     */
    var manufacturerName: String? = null
    /**
     * 型号编码
     *
     */
    var vehicleModelCode: String? = null
    /**
     * 车型名称
     *
     */
    var vehicleModelName: String? = null
}
