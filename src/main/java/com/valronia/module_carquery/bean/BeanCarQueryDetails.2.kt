/*
 * Holds one flat detail record made of mutable, non-null properties. Many properties come in pairs
 * of a code and a display name. Amounts are Double, counts and statuses are Int, flags are
 * Boolean, and a few loosely typed values are Any. The class has no logic of its own beyond what a
 * Kotlin data class generates from its primary constructor: equals, hashCode, toString, copy and
 * one componentN function per property, in declaration order. None of the properties has a default
 * value, so whoever builds an instance must pass every value.
 */
package com.valronia.module_carquery.bean

/**
 * Every property is declared in the primary constructor, so each one takes part in the generated
 * equals, hashCode and toString. Because all of them are var, changing any field after the
 * instance has been stored as a HashMap key or HashSet element changes its hash code, and the
 * collection may then fail to find it. The generated copy is shallow: copy(memo = "x") returns a
 * new instance that differs only in memo and shares every other value, including any object held
 * in an Any field. Fields typed Any accept any non-null value, so code that reads them has to
 * check or cast the runtime type itself. Several numeric-looking values, such as fuelVolume,
 * invoicePric and sedanCount, are kept as String and are never parsed here. All dates are Strings
 * as well, and only updateTimestamp is a Long.
 */
data class BeanCarQueryDetails(

        var accountAmount: Double
        ,
        var adminFinanceStructId: String
        ,
        var adminFinanceStructName: String
        ,
        var assetBudgetItem: String
        ,
        var assetBudgetItemName: String
        ,
        var assetCategoryCode: String
        ,
        var assetCategoryName: String
        ,
        var assetCreateDate: String
        ,
        var assetGainCode: String
        ,
        var assetGainName: String
        ,
        var assetSerialCode: String
        ,
        var assetStdName: String
        ,
        var assetType: String
        ,
        var assetTypeName: String
        ,
        var belongBussCityCodeYy: Any
        ,
        var belongBussCityNameYy: Any
        ,
        var belongBussCode: String
        ,
        var belongBussCodeYy: Any
        ,
        var belongBussName: String
        ,
        var belongBussNameYy: Any
        ,
        var belongStoreCityCodeYy: String
        ,
        var belongStoreCityNameYy: String
        ,
        var belongStoreCodeYy: String
        ,
        var belongStoreName: String
        ,
        var belongStoreNameYy: String
        ,
        var belongStroeCode: String
        ,
        var bussStatusCode1: String
        ,
        var bussStatusCode2: String
        ,
        var bussStatusCode3: String
        ,
        var bussStatusCode4: String
        ,
        var bussStatusCode5: String
        ,
        var bussStatusName1: String
        ,
        var bussStatusName2: String
        ,
        var bussStatusName3: String
        ,
        var bussStatusName4: String
        ,
        var bussStatusName5: String
        ,
        var chuzhiguohuStatusCode: String
        ,
        var chuzhiguohuStatusName: String
        ,
        var companyFinanceStructId: String
        ,
        var companyFinanceStructName: String
        ,
        var configpackCode: String
        ,
        var configpackName: String
        ,
        var costBearers: Any
        ,
        var deficientRate: Double
        ,
        var depreciationFormulaCode: String
        ,
        var depreciationFormulaName: String
        ,
        var depreciationMonths: Int
        ,
        var depreciationStateCode: String
        ,
        var depreciationStateName: String
        ,
        var diaoboStatusCode: String
        ,
        var diaoboStatusName: String
        ,
        var doorCount: Int
        ,
        var drivingLicensePhotoUrl: String
        ,
        var drivingType: String
        ,
        var emissionStandard: String
        ,
        var engineNum: String
        ,
        var enterAccountDate: String
        ,
        var enterAccountVoucherNo: String
        ,
        var estimatedAccountOriginAmount: Double
        ,
        var estimatedDeficientAmount: Double
        ,
        var estimatedIncDecAmount: Double
        ,
        var estimatedUseLimitMonth: Int
        ,
        var fixedPureAmount: Double
        ,
        var fuelOilType: String
        ,
        var fuelVolume: String
        ,
        var gasbagNum: String
        ,
        var gearboxType: String
        ,
        var gouzhishuiStatusCode: String
        ,
        var gouzhishuiStatusName: String
        ,
        var gpsAnzhuangStatusCode: String
        ,
        var gpsAnzhuangStatusName: String
        ,
        var gpsChaichuStatusCode: String
        ,
        var gpsChaichuStatusName: String
        ,
        var gpsDeviceId: String
        ,
        var hejianStatusCode: String
        ,
        var hejianStatusName: String
        ,
        var historyOriginAmount: Double
        ,
        var insertTime: String
        ,
        var invoiceOpenDate: Any
        ,
        var invoicePhotoUrl: String
        ,
        var invoicePric: String
        ,
        var isBelongSelf: Boolean
        ,
        var isImport: Boolean
        ,
        var isLeaseLicense: Boolean
        ,
        var isNavigation: Boolean
        ,
        var isReversePortrait: Boolean
        ,
        var isReverseRadar: Boolean
        ,
        var isSkylight: Boolean
        ,
        var kongzhiStatusCode: String
        ,
        var kongzhiStatusName: String
        ,
        var leaseLicenseBelongOrgName: String
        ,
        var leasePurpose: String
        ,
        var leasePurposeName: String
        ,
        var maintainTime: Int
        ,
        var maintainMileage: Int
        ,
        var manufacturerCode: String
        ,
        var manufacturerName: String
        ,
        var memo: String
        ,
        var miehuoqiStatusCode: String
        ,
        var miehuoqiStatusName: String
        ,
        var monthlyDepreciationAmount: Double
        ,
        var monthlyDepreciationRate: Double
        ,
        var nationalStandardCode: String
        ,
        var oilNo: String
        ,
        var operateBussAccountSetCityCodeYy: String
        ,
        var operateBussAccountSetCityNameYy: String
        ,
        var operateBussCityCodeYy: String
        ,
        var operateBussCityNameYy: String
        ,
        var operateBussCode: String
        ,
        var operateBussCodeYy: String
        ,
        var operateBussName: String
        ,
        var operateBussNameYy: String
        ,
        var operateStatus: Int
        ,
        var operateStatusName: String
        ,
        var originLeasePurpose: Any
        ,
        var outputVolume: String
        ,
        var passengerCount: Int
        ,
        var purchaseContractNo: String
        ,
        var purchaseMarketPriceAmount: Double
        ,
        var purchaseSupplierId: Int
        ,
        var purchaseSupplierName: String
        ,
        var purchaseTaxAmount: Double
        ,
        var purchaseType: Int
        ,
        var purchaseTypeName: String
        ,
        var qualifiedPhotoUrl: String
        ,
        var quantity: Int
        ,
        var reduceReadyAmount: Double
        ,
        var registerDate: String
        ,
        var registryAttachPhotoUrl: String
        ,
        var registryPhotoUrl: String
        ,
        var repairEnsureStopDate: Any
        ,
        var rowNum: Any
        ,
        var seatMaterial: String
        ,
        var sedanCount: String
        ,
        var shangyexianStatusCode: String
        ,
        var shangyexianStatusName: String
        ,
        var shiguStatusCode: String
        ,
        var shiguStatusName: String
        ,
        var totalDepreciationAmount: Double
        ,
        var unitPriceAmount: Double
        ,
        var updateReason: Any
        ,
        var updateTime: String
        ,
        var updateTimestamp: Long
        ,
        var useBeginDate: String
        ,
        var useFinanceStructId: String
        ,
        var useFinanceStructName: String
        ,
        var useStateCode: String
        ,
        var useStateName: String
        ,
        var vehicleActvirType: String
        ,
        var vehicleBrandCode: String
        ,
        var vehicleBrandName: String
        ,
        var vehicleCategoryCode: String
        ,
        var vehicleCategoryName: String
        ,
        var vehicleColor: String
        ,
        var vehicleFactoryArea: String
        ,
        var vehicleId: Int
        ,
        var vehicleInColor: String
        ,
        var vehicleIndexId: String
        ,
        var vehicleLicense: String
        ,
        var vehicleLicenseColor: String
        ,
        var vehicleModelCode: String
        ,
        var vehicleModelName: String
        ,
        var vehicleOldYear: String
        ,
        var vehicleProperty: String
        ,
        var vehiclePurpose: String
        ,
        var vehicleSerialNo: String
        ,
        var vehicleStatus: Int
        ,
        var vehicleStatusName: String
        ,
        var vehicleUsePurposeCode: String
        ,
        var vehicleUsePurposeName: String
        ,
        var vehicleVin: String
        ,
        var xinchetoubaoStatusCode: String
        ,
        var xinchetoubaoStatusName: String
        ,
        var xiuliStatusCode: String
        ,
        var xiuliStatusName: String
        ,
        var yearcheckDate: String
        ,
        var yearcheckLastAlertTime: String
        ,
        var yearcheckNextDate: String
        ,
        var yearcheckStatus: Int
        ,
        var yearcheckStatusName: String
        ,
        var ywztStatusCode: String
        ,
        var ywztStatusName: String
        ,
        var zengzhishuidikouStatusCode: String
        ,
        var zengzhishuidikouStatusName: String
)
