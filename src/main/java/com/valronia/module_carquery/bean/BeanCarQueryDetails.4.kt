/*
 * Holds the details of one car record as a flat set of mutable properties, with no methods or
 * logic of its own. Every property has a default, so an instance can be built with the no-argument
 * constructor and then filled field by field. Codes sit beside their display names (useStatusNo
 * with useStatusName, brandCode with brandName and so on), and nothing here keeps such a pair in
 * step.
 */
package com.valronia.module_carquery.bean

class BeanCarQueryDetails {
    /**
     * id, returnId and returnId2 default to 0, so an unset id reads as 0 rather than null.
     */
    var id: Int = 0
    var returnId: Int = 0
    var returnId2: Int = 0
    var fundOwner: String = ""
    var nilCarNo: String = ""
    var assetsCode: String = ""
    /**
     * The default 0 is none of the listed codes (1, 5, 8, 11), so a freshly built instance has a
     * status outside every listed case rather than idle.
     */
    var useStatusNo: Int = 0 //1:空闲 5：运营 8：报修 11：待报废
    var useStatusName: String = ""
    /**
     * Date-like fields typed Any? default to null and have no fixed type, so a reader must check
     * the runtime type before treating the value as a date or a string.
     */
    var nilDecDepreciationStartDate: Any? = null
    var nilDecDepreciationBeginDate: Any? = null
    var nilDecDepreciationEndDate: Any? = null
    var carCodeNo: String = ""
    var ticketCarNo: String = ""
    var plateNum: String = ""
    var brandCode: Int = 0
    var brandName: String = ""
    var productCode: String = ""
    var productName: String = ""
    var carYearNo: String = ""
    var color: String = ""
    var colorName: String = ""
    var cityProvinceCode: String = ""
    var cityProvinceName: String = ""
    var cityCode: String = ""
    var cityName: String = ""
    var siteCode: Int = 0
    var siteName: String = ""
    var sourceCityCodeYy: String = ""
    var sourceCityNameYy: String = ""
    var sourceSiteCodeYy: String = ""
    var sourceDeptCodeYy: String = ""
    var sourceDeptNameYy: String = ""
    var operateBussCityCodeYy: String = ""
    var operateBussCityNameYy: String = ""
    var operateBussAccountSetCityCodeYy: String = ""
    var operateBussAccountSetCityNameYy: String = ""
    var operateBussCodeYy: String = ""
    var operateBussNameYy: String = ""
    var fuelOilType: String = ""
    var fuelVolume: String = ""
    var outputVolume: String = ""
    var oilNo: String = ""
    var passengerCount: Int = 0
    var nationalStandardCode: String = ""
    var emissionStandardCode: String = ""
    var emissionStandardName: String = ""
    var brakeForm: Int = 0
    var gearboxType: String = ""
    var energyClassifyCode: Int = 0
    var energyClassifyName: String = ""
    var gasbagNum: String = ""
    /**
     * These flags default to false, so an unset value looks the same as an explicit false.
     */
    var isReverseRadar: Boolean = false
    var isReversePortrait: Boolean = false
    var isSkylight: Boolean = false
    var isNavigation: Boolean = false
    var useTypeCode: Int = 0
    var useTypeName: String = ""
    var useMoudleNo: Int = 0
    var useMoudleName: String = ""
    var inTransferStatus: Int = 0
    var decDepreciationStartDate: Any? = null
    var decExpireDate: Any? = null
    /**
     * The type is inferred as Int from the literal 0, as with leaseLicenseBelongOrgId below.
     */
    var decDepreciationYears = 0
    var importLicenseNo: String = ""
    var decDepreciationRate: Double = 0.0
    var isLeaseLicense: Boolean = false
    var leaseLicenseNo: String = ""
    var leaseLicenseBelongOrgId = 0
    var leaseLicenseBelongOrgName: String = ""
    var isImport: Boolean = false
    /**
     * The default 0 matches neither listed code, so an unset owner falls outside both cases.
     */
    var ownershipCode: Int = 0 //1：自有 2：联营（公）
    var responsibleMobile: String = ""
    var operateStatus: Int = 0
    var operateStatusName: String = ""
    var gpsDeviceId: String = ""
    var gpsAnzhuangStatusCode: String = ""
    var gpsAnzhuangStatusName: String = ""
    var gpsAnzhuangDate: Any? = null
    var gpsChaichuStatusCode: String = ""
    var gpsChaichuStatusName: String = ""
    var gpsChaichuDate: Any? = null
    var kongzhiStatusCode: String = ""
    var kongzhiStatusName: String = ""
    var kongzhiBeginTime: Any? = null
    var kongzhiEndTime: Any? = null
    var miehuoqiStatusCode: String = ""
    var miehuoqiStatusName: String = ""
    var miehuoqiBeginTime: Any? = null
    var miehuoqiEndTime: Any? = null
    var gouzhishuiStatusCode: String = ""
    var gouzhishuiStatusName: String = ""
    var gouzhishuiBeginTime: Any? = null
    var gouzhishuiEndTime: Any? = null
    var hejianStatusCode: String = ""
    var hejianStatusName: String = ""
    var hejianBeginTime: Any? = null
    var hejianEndTime: Any? = null
    var qualityStandardCode: String = ""
    var qualityStandardName: String = ""
    var benefitDate: Any? = null
    var productReleaseDate: Any? = null
    /**
     * Amounts default to 0.0, which looks the same as an explicit zero amount.
     */
    var taxAmount: Double = 0.0
    var vehicleContractNo: String = ""
    var leaseStartDate: Any? = null
    var leaseEndDate: Any? = null
    var useSeason: Int = 0
    var functionApplication: Int = 0
    var functionApplicationName: String = ""
    var memo: String = ""
    var passengerParam: Int = 0
    var invoiceParam: Int = 0
    var singleDailyLimitMile: Double = 0.0
    var singleDailyLimitMileSea: Double = 0.0
    var insuranceAmount: Double = 0.0
    var insuranceStartTime: Any? = null
    var insuranceEndTime: Any? = null
    var willExpireMileage: Int = 0
    var isMonitoringScreenControl: Boolean = false
    var planScreenTime: Any? = null
    var planOpenTime: Any? = null
    var categoryTypeNo: Int = 0
    var categoryCodeNo: Int = 0
    var categoryName: String = ""
    var decSupplierCode: Int = 0
    var decSupplierName: String = ""
    var purchaseType: Int = 0
    var purchaseTypeName: String = ""
    var subsidyUseScene: Int = 0
    var subsidyUseScenePrivate: Int = 0
    var subsidyCarCurrentSaleStatus: Int = 0
    var estimatedUseLimitMonth: Int = 0
    var fixedPureAmount: Double = 0.0
    var historyOriginAmount: Double = 0.0
    /**
     * insertTime is a String, unlike the Any? date fields, so its default is an empty string
     * rather than null.
     */
    var insertTime: String = ""
    /**
     * This is a non-null Any whose default is a bare Any() object holding no data, so a null check
     * never finds it unset and callers must check its type before use; originLeasePurpose below
     * works the same way.
     */
    var invoiceOpenDate: Any = Any()
    var invoicePhotoUrl: String = ""
    /**
     * invoicePric is a String while the other amounts in this class are Double, so it has to be
     * parsed before any arithmetic.
     */
    var invoicePric: String = ""
    var isBelongSelf: Boolean = false
    var leasePurpose: String = ""
    var leasePurposeName: String = ""
    var maintainTime: Int = 0
    var maintainMileage: Int = 0
    var manufacturerCode: String = ""
    var manufacturerName: String = ""
    var monthlyDepreciationAmount: Double = 0.0
    var monthlyDepreciationRate: Double = 0.0
    var operateBussCode: String = ""
    var operateBussName: String = ""
    var originLeasePurpose: Any = Any()
    var purchaseContractNo: String = ""
    var purchaseMarketPriceAmount: Double = 0.0
    var purchaseSupplierId: Int = 0
    var purchaseSupplierName: String = ""
    /**
     * Like the other purchase amounts, this stays 0.0 until it is set.
     */
    var purchaseTaxAmount: Double = 0.0
}
