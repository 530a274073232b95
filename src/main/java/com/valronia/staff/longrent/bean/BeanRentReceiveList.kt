/*
 * Holds one rent receive record: delivery, order, vehicle plate, business contract, operator,
 * handover and planned return times, and maintenance staff. Every field is a mutable non-null
 * String that defaults to empty, so an absent value reads as "" rather than null, and the times
 * stay unparsed text.
 */
package com.valronia.staff.longrent.bean

import java.io.Serializable

/**
 * Serializable lets a whole record go through Java serialization; data-class equals, hashCode and
 * copy cover all thirteen fields.
 */
data class BeanRentReceiveList (

        /**
         * 交付单id
         */
        var deliveryId:String = "",
        /**
         * 交付单号
         */
        var deliveryCode:String = "",
        /**
         * 订单id
         */
        var orderId:String = "",
        /**
         * 订单号
         */
        var orderCode:String ="",
        /**
         * 车牌号
         */
        var vehicleLicense:String = "",
        /**
         * 经营合同ID
         */
        var bussContractId:String = "",
        /**
         * 经营合同号
         */
        var bussContractCode:String = "",
        /**
         * 经营人id
         */
        var customerId:String = "",
        /**
         * 经营人姓名
         */
        var customerName:String = "",
        /**
         * 交车时间
         */
        var deliverTime:String = "",
        /**
         * 计划退车时间
         */
        var returnTime:String = "",
        /**
         * 维修员id
         */
        var maintainStaffId:String = "",
        /**
         * 维修员姓名
         */
        var  maintainStaffName:String = ""
): Serializable
