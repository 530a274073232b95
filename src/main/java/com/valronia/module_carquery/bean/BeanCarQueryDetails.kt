/*
 * Holds a flat, mutable record of one vehicle's asset, finance, depreciation, ownership, operation
 * and status details, with no behavior of its own. Every property is a var with a default, so an
 * instance can be created with the no-argument constructor and filled one field at a time in any
 * order. The class never checks or links fields to each other, so a code agrees with its matching
 * name only if whoever writes them keeps them in step.
 */
package com.valronia.module_carquery.bean

// Holds the car query details.
class BeanCarQueryDetails {

    /**
     * Money and rate fields such as this one are non-null Double starting at 0.0, so a record that
     * was never filled in reads as zero rather than missing, and a caller cannot tell an unset
     * amount from a real zero.
     */
    var accountAmount: Double = 0.0
    var adminFinanceStructId: String? = null
    var adminFinanceStructName: String? = null
    var assetBudgetItem: String? = null
    var assetBudgetItemName: String? = null
    var assetCategoryCode: String? = null
    var assetCategoryName: String? = null
    var assetCreateDate: String? = null
    var assetGainCode: String? = null
    var assetGainName: String? = null
    var assetSerialCode: String? = null
    var assetStdName: String? = null
    var assetType: String? = null
    var assetTypeName: String? = null
    /**
     * Fields typed Any? have no fixed type and keep whatever value is assigned, so code reading
     * them must check the runtime type before using one as text or a number.
     */
    var belongBussCityCodeYy: Any? = null
    var belongBussCityNameYy: Any? = null
    var belongBussCode: String? = null
    var belongBussCodeYy: Any? = null
    var belongBussName: String? = null
    var belongBussNameYy: Any? = null
    var belongStoreCityCodeYy: String? = null
    var belongStoreCityNameYy: String? = null
    var belongStoreCodeYy: String? = null
    var belongStoreName: String? = null
    var belongStoreNameYy: String? = null
    /**
     * Spelled belongStroeCode, unlike the other belongStore fields; callers must use this exact
     * name, and renaming it changes every place that reads or writes it.
     */
    var belongStroeCode: String? = null
    /**
     * The five numbered status codes pair by suffix with the five numbered names below, for
     * example bussStatusCode2 with bussStatusName2, but nothing here keeps a code and its name in
     * agreement.
     */
    var bussStatusCode1: String? = null
    var bussStatusCode2: String? = null
    var bussStatusCode3: String? = null
    var bussStatusCode4: String? = null
    var bussStatusCode5: String? = null
    var bussStatusName1: String? = null
    var bussStatusName2: String? = null
    var bussStatusName3: String? = null
    var bussStatusName4: String? = null
    var bussStatusName5: String? = null
    var chuzhiguohuStatusCode: String? = null
    var chuzhiguohuStatusName: String? = null
    var companyFinanceStructId: String? = null
    var companyFinanceStructName: String? = null
    var configpackCode: String? = null
    var configpackName: String? = null
    var costBearers: Any? = null
    var deficientRate: Double = 0.0
    var depreciationFormulaCode: String? = null
    var depreciationFormulaName: String? = null
    /**
     * Month counts such as this one and estimatedUseLimitMonth are plain Int starting at 0 with no
     * range check, so a zero or negative value is stored as given.
     */
    var depreciationMonths: Int = 0
    var depreciationStateCode: String? = null
    var depreciationStateName: String? = null
    var diaoboStatusCode: String? = null
    var diaoboStatusName: String? = null
    var doorCount: Int = 0
    var drivingLicensePhotoUrl: String? = null
    var drivingType: String? = null
    var emissionStandard: String? = null
    var engineNum: String? = null
    var enterAccountDate: String? = null
    var enterAccountVoucherNo: String? = null
    var estimatedAccountOriginAmount: Double = 0.0
    var estimatedDeficientAmount: Double = 0.0
    var estimatedIncDecAmount: Double = 0.0
    var estimatedUseLimitMonth: Int = 0
    var fixedPureAmount: Double = 0.0
    var fuelOilType: String? = null
    var fuelVolume: String? = null
    var gasbagNum: String? = null
    var gearboxType: String? = null
    var gouzhishuiStatusCode: String? = null
    var gouzhishuiStatusName: String? = null
    var gpsAnzhuangStatusCode: String? = null
    var gpsAnzhuangStatusName: String? = null
    var gpsChaichuStatusCode: String? = null
    var gpsChaichuStatusName: String? = null
    var gpsDeviceId: String? = null
    var hejianStatusCode: String? = null
    var hejianStatusName: String? = null
    var historyOriginAmount: Double = 0.0
    var insertTime: String? = null
    var invoiceOpenDate: Any? = null
    var invoicePhotoUrl: String? = null
    var invoicePric: String? = null
    /**
     * These flags default to false, so an unset record and an explicit no read the same.
     */
    var isBelongSelf: Boolean = false
    var isImport: Boolean = false
    var isLeaseLicense: Boolean = false
    var isNavigation: Boolean = false
    var isReversePortrait: Boolean = false
    var isReverseRadar: Boolean = false
    var isSkylight: Boolean = false
    var kongzhiStatusCode: String? = null
    var kongzhiStatusName: String? = null
    var leaseLicenseBelongOrgName: String? = null
    var leasePurpose: String? = null
    var leasePurposeName: String? = null
    var maintainTime: Int = 0
    var maintainMileage: Int = 0
    var manufacturerCode: String? = null
    var manufacturerName: String? = null
    var memo: String? = null
    var miehuoqiStatusCode: String? = null
    var miehuoqiStatusName: String? = null
    var monthlyDepreciationAmount: Double = 0.0
    var monthlyDepreciationRate: Double = 0.0
    var nationalStandardCode: String? = null
    var oilNo: String? = null
    var operateBussAccountSetCityCodeYy: String? = null
    var operateBussAccountSetCityNameYy: String? = null
    var operateBussCityCodeYy: String? = null
    var operateBussCityNameYy: String? = null
    var operateBussCode: String? = null
    var operateBussCodeYy: String? = null
    var operateBussName: String? = null
    var operateBussNameYy: String? = null
    /**
     * operateStatus is a numeric code kept beside its text in operateStatusName; neither is
     * derived from the other, so changing one does not update the other.
     */
    var operateStatus: Int = 0
    var operateStatusName: String? = null
    var originLeasePurpose: Any? = null
    var outputVolume: String? = null
    var passengerCount: Int = 0
    var purchaseContractNo: String? = null
    var purchaseMarketPriceAmount: Double = 0.0
    /**
     * purchaseSupplierId is an Int defaulting to 0, while most other ids here, such as
     * adminFinanceStructId, are nullable String, so code comparing ids must not mix the two kinds.
     */
    var purchaseSupplierId: Int = 0
    var purchaseSupplierName: String? = null
    var purchaseTaxAmount: Double = 0.0
    var purchaseType: Int = 0
    var purchaseTypeName: String? = null
    var qualifiedPhotoUrl: String? = null
    var quantity: Int = 0
    var reduceReadyAmount: Double = 0.0
    var registerDate: String? = null
    var registryAttachPhotoUrl: String? = null
    var registryPhotoUrl: String? = null
    var repairEnsureStopDate: Any? = null
    var rowNum: Any? = null
    var seatMaterial: String? = null
    var sedanCount: String? = null
    var shangyexianStatusCode: String? = null
    var shangyexianStatusName: String? = null
    var shiguStatusCode: String? = null
    var shiguStatusName: String? = null
    var totalDepreciationAmount: Double = 0.0
    var unitPriceAmount: Double = 0.0
    var updateReason: Any? = null
    var updateTime: String? = null
    /**
     * updateTimestamp is a Long starting at 0 and is stored apart from the text updateTime;
     * neither is computed from the other, so the two can disagree.
     */
    var updateTimestamp: Long = 0
    var useBeginDate: String? = null
    var useFinanceStructId: String? = null
    var useFinanceStructName: String? = null
    var useStateCode: String? = null
    var useStateName: String? = null
    var vehicleActvirType: String? = null
    var vehicleBrandCode: String? = null
    var vehicleBrandName: String? = null
    var vehicleCategoryCode: String? = null
    var vehicleCategoryName: String? = null
    var vehicleColor: String? = null
    var vehicleFactoryArea: String? = null
    /**
     * vehicleId is a non-null Int with 0 as its unset value, while vehicleIndexId is a separate
     * nullable String that is not computed from it.
     */
    var vehicleId: Int = 0
    var vehicleInColor: String? = null
    var vehicleIndexId: String? = null
    var vehicleLicense: String? = null
    var vehicleLicenseColor: String? = null
    var vehicleModelCode: String? = null
    var vehicleModelName: String? = null
    var vehicleOldYear: String? = null
    var vehicleProperty: String? = null
    var vehiclePurpose: String? = null
    var vehicleSerialNo: String? = null
    var vehicleStatus: Int = 0
    var vehicleStatusName: String? = null
    var vehicleUsePurposeCode: String? = null
    var vehicleUsePurposeName: String? = null
    var vehicleVin: String? = null
    var xinchetoubaoStatusCode: String? = null
    var xinchetoubaoStatusName: String? = null
    var xiuliStatusCode: String? = null
    var xiuliStatusName: String? = null
    var yearcheckDate: String? = null
    var yearcheckLastAlertTime: String? = null
    var yearcheckNextDate: String? = null
    /**
     * yearcheckStatus follows the same pattern as vehicleStatus: an Int code starting at 0 beside
     * a nullable name that is set separately.
     */
    var yearcheckStatus: Int = 0
    var yearcheckStatusName: String? = null
    var ywztStatusCode: String? = null
    var ywztStatusName: String? = null
    var zengzhishuidikouStatusCode: String? = null
    var zengzhishuidikouStatusName: String? = null
}
