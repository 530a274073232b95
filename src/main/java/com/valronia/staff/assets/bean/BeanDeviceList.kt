/*
 * Holds one device record: identifiers, status and type codes with display names, SIM number,
 * bound vehicle, manufacturer, model, Baidu coordinates and create, delete, undelete and update
 * audit fields.
 */
package com.valronia.staff.assets.bean

/**
 * Only the five String? fields are optional, each defaulting to an empty string; every other
 * argument is required, and the Any fields reject null.
 */
data class BeanDeviceList(
    val address: Any,
    val bindName: String,
    val bindTime: String,
    val createId: Int,
    val createName: String,
    val createTime: String,
    val deleteExplain: Any,
    val deleteId: Any,
    val deleteName: Any,
    val deleteTime: Any,
    val deviceNo: String,
    val deviceStatus: Int,
    val deviceStatusName: String? = "",
    val deviceType: Int,
    val deviceTypeName: String? = "",
    val id: Int,
    val latBaidu: Any,
    val lngBaidu: Any,
    val manfactId: Int,
    val manfactName: String,
    val modelId: Int,
    val modelName: String,
    val operateBussCode: Any,
    val operateBussName: String,
    val reportTime: Any,
    val simNo: String? = "",
    val undeleteExplain: Any,
    val undeleteId: Any,
    val undeleteName: Any,
    val undeleteTime: Any,
    val updateId: Any,
    val updateName: Any,
    val updateTime: Any,
    val vehicleLicense: String? = "",
    val vehicleVin: String? = ""
)
