/*
 * Holds the full detail of one vehicle being received, as a Serializable bean whose instance can
 * be written to a serialized stream as a whole. Most fields are nullable strings, including prices
 * and dates, with no parsing or checks here. The seat, door and airbag counts default to an empty
 * string, and the feature flags are nullable Booleans defaulting to false. Two methods turn coded
 * fields into display values: the purchase type becomes a localized label, and the configuration
 * lookup status becomes a flag.
 */
package com.valronia.staff.assets.bean

import com.valronia.core.AppContextHolder
import com.valronia.staff.assets.R
import java.io.Serializable

class ReceiveCarDetail : Serializable {
    companion object {
        private const val PROCUREMENT_DIRECTIONAL = "1" //定向采购
        private const val PROCUREMENT_COLLECTIVE = "2" //集中采购
        /**
         * 0 is also the default of configFindStatus, so a new instance reads as not yet queried.
         */
        private const val CONFIG_FIND_STATUS_NOT_QUERY = 0
        private const val CONFIG_FIND_STATUS_QUERY = 1
    }

    /**
     * Same field name as in ReceiveCarItem, which carries a subset of these fields.
     */
    var prvehicleId: String? = null

    var vehicleSerialNo: String? = null

    var purchaseContractNo: String? = null

    var purchaseType: String? = null

    /**
     * Maps purchaseType to a label from the string resources through AppContextHolder; for example
     * "2" gives the collective procurement label, while null or any other code gives an empty
     * string, so the result can be shown without a null check.
     */
    fun getPurchaseTypeString(): String {
        return when (purchaseType) {
            PROCUREMENT_DIRECTIONAL -> AppContextHolder.getString(R.string.assets_car_procurement_directional)
            PROCUREMENT_COLLECTIVE -> AppContextHolder.getString(R.string.assets_car_procurement_collective)
            else -> ""
        }
    }

    /**
     * True only when configFindStatus is exactly 1; the default 0 and any other number give false.
     */
    fun isQueryFindStatus(): Boolean {
        return CONFIG_FIND_STATUS_QUERY == configFindStatus
    }
    var waitPurchaseCode: String? = null

    var batchNo: String? = null

    var vehicleCategoryName: String? = null

    var vehicleBrandName: String? = null

    var manufacturerName: String? = null

    var vehicleModelName: String? = null

    var vehicleModelCode: String? = null

    var configpackCode:String? = null

    var configpackName: String? = null

    var vehicleColor: String? = null

    var vehicleInColor: String? = null

    var preferentialPrice: String? = null

    var vehicleVin: String? = null

    var engineNum: String? = null

    var vehicleLicense: String? = null

    var vehicleProperty: String? = null

    var registerDate: String? = null

    var vehicleLicenseColor: String? = null

    var fuelOilType: String? = null

    var outputVolume: String? = null

    var nationalStandardCode: String? = null

    var emissionStandard: String? = null

    var passengerCount: String? = null

    var invoiceOpenDate: String? = null

    var vehicleFactoryArea: String? = null

    /**
     * Invoice prices are kept as text; any arithmetic needs the caller to parse them first.
     */
    var invoicePric: String? = null

    var purchaseSupplierName: String? = null

    var invoiceNoTaxPric: String? = null

    var purchaseTaxAmount: String? = null

    var operateBussCode: String? = null

    var operateBussName: String? = null

    //归属方
    var belongBussCode: String? = null

    var belongBussName: String? = null

    var receiveUser: String? = null

    var receiveCompleteTime: String? = null

    //合格证图片
    var qualifiedPhotoUrl: String? = null

    //发票图片
    var invoicePhotoUrl: String? = null

    //行驶证图片
    var drivingLicensePhotoUrl: String? = null

    //登记证图片
    var registryPhotoUrl: String? = null

    //资产编码
    var vehicleIndexId: String? = null

    var purchaseMarketPriceAmount: String? = null

    //是否已经查询配置 0未查询  1已经查询过
    var configFindStatus: Int = 0
    //租赁牌照归属主体
    var leaseLicenseBelongOrgName: String? = null
    //租赁用途
    var leasePurposeName: String? = null
    //租赁牌照网点
    var belongStroeCode: String? = null
    var belongStoreName: String? = null

    //使用公司
    var useFinanceStructId: String? = null
    var useFinanceStructName: String? = null

    //大油箱号
    var oilNo: String? = null

    var fuelVolume: String? = null

    //变速箱
    var gearboxType: String? = null

    //驱动
    var drivingType: String? = null

    //座位
    var sedanCount: String? = ""

    //几门
    var doorCount: String? = ""

    //座椅材料
    var seatMaterial: String? = null

    //安全气囊
    var gasbagNum: String? = ""

    //车龄
    var vehicleOldYear: String? = null

    //是否有天窗 true 是 false否
    var isSkylight: Boolean? = false

    //是否是进口车 true 是 false否
    var isImport: Boolean? = false

    //是否有倒车雷达(map) true 是 false否
    var isReverseRadar: Boolean? = false

    //是否有倒车影像(view) true 是 false否
    var isReversePortrait: Boolean? = false

    //是否有导航系统(imu)  true 是 false否
    var isNavigation: Boolean? = false

}
