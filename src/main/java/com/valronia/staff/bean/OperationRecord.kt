/*
 * Holds one operation on an order as paired before and after values for car id, licence, model and
 * store names, with operator and time fields.
 */
package com.valronia.staff.bean

import java.io.Serializable

/**
 * All twenty properties are non-null constructor parameters without defaults, so each must be
 * supplied.
 */
data class OperationRecord(
    var afterCarId: Int,
    var afterCarLicense: String,
    var afterCarModelId: Int,
    var afterCarModelName: String,
    var beforeCarId: Int,
    var beforeCarLicense: String,
    var beforeCarModelId: Int,
    var beforeCarModelName: String,
    var createTime: String,
    var id: Int,
    var operatorId: Int,
    var operatorName: String,
    var operatorType: Int,
    var operatorTypeText: String,
    var orderNo: String,
    var updateTime: String,
    var beforeAdminStoreName: String,
    var beforeLocationStoreName: String,
    var afterAdminStoreName: String,
    var afterLocationStoreName: String
) : Serializable
