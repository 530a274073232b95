/*
 * Holds one device record as plain mutable values: codes paired with display names for status,
 * type, manufacturer and model, audit fields for create, delete, undelete and update, coordinates,
 * and SIM and vehicle identifiers.
 */
package com.valronia.staff.assets.bean

/**
 * Every property is a non-null constructor var, so each must be supplied when an instance is
 * created. Data-class equals and hashCode read all of them, so changing one after the object is
 * used as a map key changes its hash.
 */
data class BeanDeviceDetails(
    var address: String,
    var createId: Int,
    var createName: String,
    var createTime: String,
    var deleteExplain: String,
    var deleteId: Int,
    var deleteName: String,
    var deleteTime: String,
    var deviceNo: String,
    var deviceStatus: Int,
    var deviceStatusName: String,
    var deviceType: Int,
    var deviceTypeName: String,
    var id: Int,
    var latBaidu: Double,
    var lngBaidu: Double,
    var manfactId: Int,
    var manfactName: String,
    var modelId: Int,
    var modelName: String,
    var operateBussCode: String,
    var operateBussName: String,
    var reportTime: String,
    var simNo: String,
    var undeleteExplain: String,
    var undeleteId: Int,
    var undeleteName: String,
    var undeleteTime: String,
    var updateId: Int,
    var updateName: String,
    var updateTime: String,
    var vehicleLicense: String,
    var vehicleVin: String
)
