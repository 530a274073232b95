/*
 * Holds the handover details of a long-rent contract as an optional delivery record and an
 * optional return record, and both records share one shape. Each record carries order, customer
 * and vehicle text, time windows, oil and mileage readings, the contact person, the chosen
 * handover way with its option list, and typed photo or document files. Every property is nullable
 * and has a default, so each class can be built with no arguments and filled in later. Every
 * nested class is Serializable, so the whole tree can go through Java serialization.
 */
package com.valronia.staff.longrent.bean

import java.io.Serializable
import java.util.ArrayList

/**
 * Either side may be null. Both use BeanCommonDetail, which has deliver- and return-prefixed
 * fields alike, and nothing here stops one side from filling the other side's fields.
 */
data class BeanRentReturnDetail(var toDeliver: BeanCommonDetail? = null,
                                var toReturn: BeanCommonDetail? = null) : Serializable {

    /**
     * 待交车 & 待还车
     */
    data class BeanCommonDetail(var bussContractCode: String? = null,
                                var maintainName: String? = null,
                                var signingSubjectName: String? = null,
                                var customerName: String? = null,
                                var companyName: String? = null,
                                var orderCode: String? = null,
                                var maintainStructName: String? = null,
                                var maintainStaffName: String? = null,
                                var orderSdate: String? = null,
                                var deliveryId: String? = null,
                                var deliveryCode: String? = null,
                                var vehicleLicense: String? = null,
                                var vehicleModelName: String? = null,
                                var vehicleConfigModelName: String? = null,
                                var deliverTime: String? = null,
                                var deliverStime: String? = null,
                                var deliverEtime: String? = null,
                                var deliverOilDivisor: String? = null,
                                var deliverMileage: String? = null,
                                var deliverPersonName: String? = null,
                                var deliverPersonMobile: String? = null,
                                var deliverVehicleWay: String? = null,
                                var deliverVehicleWayOpts: ArrayList<BeanAddressSelectType>? = null,
                                var deliverVehicleAddr: String? = null,
                                var returnTime: String? = null,
                                var returnStime: String? = null,
                                var returnEtime: String? = null,
                                var returnOilDivisor: String? = null,
                                var returnMileage: String? = null,
                                var returnPersonName: String? = null,
                                var returnPersonMobile: String? = null,
                                var returnVehicleWay: String? = null,
                                var returnVehicleWayOpts: ArrayList<BeanAddressSelectType>? = null,
                                var returnVehicleAddr: String? = null,
                                var files: ArrayList<BeanPhoto>? = null) : Serializable {

        /**
         * 照片及单据文件，fileType 取下方 TAG_ 常量
         */
        data class BeanPhoto(var fileType: Int = 0,
                             var fileUrl: String? = null,
                             var fileName: String? = null) : Serializable {
            /**
             * These are the allowed values for BeanPhoto.fileType, grouped by range: 1 to 3 for
             * rent, 10 and 11 for return, and 20 for the plan order. A photo built without a type
             * keeps fileType 0, which matches none of them. Being const val, they are inlined
             * where they are used.
             */
            companion object {
                const val TAG_RENT_PHOTO = 1
                const val TAG_RENT_DELIVERY_ORDER = 2
                const val TAG_RENT_ANOMALY_PROOF = 3
                const val TAG_RETURN_PHOTO = 10
                const val TAG_RETURN_DELIVERY_ORDER = 11
                const val TAG_PLAN_DELIVERY_ORDER = 20
            }
        }

        /**
         * 选择范围
         */
        data class BeanAddressSelectType(var code: String? = null,
                                         var name: String? = null) : Serializable
    }
}
