/*
 * Holds one vehicle's query details in a mutable data class. Constructor parameters carry
 * registration, purchase, depreciation, usage, brand and model, and annual-inspection fields. Body
 * properties hold a last-alert time, an update timestamp, a photo URL and several code-and-name
 * status pairs. They start as empty strings or zero and are assigned after construction.
 */
package com.valronia.module_carquery.bean

/**
 * Only these constructor parameters feed the generated equals, hashCode, toString, copy and
 * componentN functions. Two instances that differ only in body properties therefore compare equal.
 * A copy also resets the body properties to their defaults. Parameters typed Any accept any
 * non-null value, so callers must check the runtime type before use.
 */
data class BeanCarQueryDetails(
    var purchaseTypeName: String,
    var quantity: Int,
    var reduceReadyAmount: Double,
    var registerDate: String,
    var registryAttachPhotoUrl: String,
    var registryPhotoUrl: String,
    var repairEnsureStopDate: Any,
    var rowNum: Any,
    var seatMaterial: String,
    var sedanCount: String,
    var totalDepreciationAmount: Double,
    var unitPriceAmount: Double,
    var updateReason: Any,
    var updateTime: String,
    var useBeginDate: String,
    var useFinanceStructId: String,
    var useFinanceStructName: String,
    var useStateCode: String,
    var useStateName: String,
    var vehicleActvirType: String,
    var vehicleBrandCode: String,
    var vehicleBrandName: String,
    var vehicleCategoryCode: String,
    var vehicleCategoryName: String,
    var vehicleColor: String,
    var vehicleFactoryArea: String,
    var vehicleId: Int,
    var vehicleInColor: String,
    var vehicleIndexId: String,
    var vehicleLicense: String,
    var vehicleLicenseColor: String,
    var vehicleModelCode: String,
    var vehicleModelName: String,
    var vehicleOldYear: String,
    var vehicleProperty: String,
    var vehiclePurpose: String,
    var vehicleSerialNo: String,
    var vehicleStatus: Int,
    var vehicleStatusName: String,
    var vehicleUsePurposeCode: String,
    var vehicleUsePurposeName: String,
    var vehicleVin: String,
    var yearcheckDate: String,
    var yearcheckNextDate: String,
    var yearcheckStatus: Int,
    var yearcheckStatusName: String,

    ) {
    /** 年检上次提醒时间 */
    var yearcheckLastAlertTime: String = ""

    /*更新时间戳*/
    var updateTimestamp: Long = 0

    // This property starts as an empty string and is assigned only through its setter. Because it
    // sits outside the constructor, copy drops it.
    var qualifiedPhotoUrl: String = ""


    //增值税抵扣
    /*增值税抵扣状态编码*/
    var zengzhishuidikouStatusCode = ""

    /*增值税抵扣状态*/
    var zengzhishuidikouStatusName = ""


    //商业险状态
    /**商业险状态编码*/
    var shangyexianStatusCode = ""

    /*商业险状态*/
    var shangyexianStatusName = ""


    //新车投保
    /*新车投保状态编码*/
    var xinchetoubaoStatusCode = ""

    /*新车投保状态 */
    var xinchetoubaoStatusName = ""


    //事故
    /**事故状态编码 */
    var shiguStatusCode = ""

    /**事故 名称 */
    var shiguStatusName = ""


    //业务在途
    /**业务在途状态编码*/
    var ywztStatusCode: String = ""
    /*业务在途 名称*/
    var ywztStatusName: String = ""


    //维修
    /*维修状态编码*/
    var xiuliStatusCode: String = ""
    /*维修名称*/
    var xiuliStatusName: String = ""


}
