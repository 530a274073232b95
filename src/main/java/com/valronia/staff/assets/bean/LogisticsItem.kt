/*
 * Carries one logistics relation record: the pending purchase it belongs to, the vehicle described
 * by category, brand, manufacturer, model and configuration pack as code and name pairs, its
 * exterior and interior colors, fuel type, delivery counts and receiving city. Every field is a
 * mutable property with a null or zero default, so an instance can be built empty and filled one
 * field at a time.
 */
package com.valronia.staff.assets.bean

/**
 * The two delivery counts are plain Ints that default to 0, so an unset count reads as zero rather
 * than null; this class does not check how the pending count relates to the total.
 */
class LogisticsItem {

    /**
     * 物流关系表主键ID
     *
     */
    var rcrelationId: String? = null
    /**
     * 待采购申请编号
     *
     */
    var waitPurchaseCode: String? = null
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
     * 车外颜色
     *
     */
    var vehicleColor: String? = null
    /**
     * 车内颜色
     *
     */
    var vehicleInColor: String? = null
    /**
     * 燃料类型名称
     *
     */
    var fuelOilType: String? = null
    /**
     * 待交付数量
     *
     */
    var waitHandoverNumber: Int = 0
    /**
     * 交付总数量
     *
     */
    var waitHandoverTotalNumber: Int = 0
    /**
     * 接车地编码
     *
     */
    var receiveCityCode: String? = null
    /**
     * 接车地名称
     *
     */
    var receiveCityName: String? = null
}
