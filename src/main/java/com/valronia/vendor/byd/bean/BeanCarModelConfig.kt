/*
 * Holds one car model's id, name, and daily and half-day rent amounts, all as nullable strings.
 */
package com.valronia.vendor.byd.bean

data class BeanCarModelConfig(
        var modelId: String? = null, //车型id
        var modelName: String? = null, // 车型名称
        var dailyRentAmount: String? = null, //日租金
        var halfDayRentAmount: String? = null //半日租金
)
