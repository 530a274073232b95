package com.valronia.module_carquery.bean

/**
 * Every field may be null; registerDate stays a raw string, never parsed here.
 */
data class BeanCarInfoItem(
    val vehicleId: String? = null,//车辆ID
    val leasePurposeName: String? = null,//租赁用途
    val vehicleLicense: String? = null,//车牌号
    val registerDate: String? = null,//车辆注册时间
    val vehicleBrandName: String? = null,//品牌
    val vehicleModelName: String? = null,//车型
    val vehicleStatusName: String? = null,//车辆状态
    val operateStatusName: String? = null,//营运状态
    val vehicleVin: String? = null,//车架编号
    val vehicleSerialNo: String? = null,//车辆编号
)
