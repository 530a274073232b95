/*
 * Holds the details of one vehicle record as a flat set of private, mutable properties and turns
 * them all into a single line of text. Every field starts from a default for its type: an empty
 * string for text, zero for counts and amounts, false for flags, and null for the loosely typed
 * Any? slots. As a result, a new instance never holds a null String. The only method shown,
 * toString, reads every field in this section plus those declared in the class's other sections,
 * in one fixed order. All members are private and no accessor is shown, so code outside the class
 * cannot read or set them directly.
 */
package com.valronia.module_carquery.bean

// This file is the final section of the class. It declares this section's fields and overrides toString to list them.
// Members used here but declared in other sections:
//   private var vehicleCategoryName: String
//   private var vehicleColor: String
//   private var vehicleFactoryArea: String
//   private var vehicleId: Int
//   private var vehicleInColor: String
//   private var vehicleIndexId: String
//   private var vehicleLicense: String
//   private var vehicleLicenseColor: String
//   private var vehicleModelCode: String
//   private var vehicleModelName: String
//   private var vehicleOldYear: String
//   private var vehicleProperty: String
//   private var vehiclePurpose: String
//   private var vehicleSerialNo: String
//   private var vehicleStatus: Int
//   private var vehicleStatusName: String
//   private var vehicleUsePurposeCode: String
//   private var vehicleUsePurposeName: String
//   private var vehicleVin: String
//   private var xinchetoubaoStatusCode: String
//   private var xinchetoubaoStatusName: String
//   private var xiuliStatusCode: String
//   private var xiuliStatusName: String
//   private var yearcheckDate: String
//   private var yearcheckLastAlertTime: String
//   private var yearcheckNextDate: String
//   private var yearcheckStatus: Int
//   private var yearcheckStatusName: String
//   private var ywztStatusCode: String
//   private var ywztStatusName: String
//   private var zengzhishuidikouStatusCode: String
//   private var zengzhishuidikouStatusName: String
class BeanCarQueryDetails{

    /**
     * The 0.0 literal makes this a Double, and the other amount and rate fields follow the same
     * pattern. A zero that was stored and a value that was never set look the same, and toString
     * prints both as "accountAmount=0.0".
     */
    private var accountAmount = 0.0
    /**
     * Text fields default to an empty string rather than null, so an unset value prints nothing
     * after its equals sign, as in "adminFinanceStructId=, ". An unset field cannot be told apart
     * from one that was set to an empty string.
     */
    private var adminFinanceStructId: String = ""
    private var adminFinanceStructName: String =""
    private var assetBudgetItem: String= ""
    private var assetBudgetItemName: String=""
    private var assetCategoryCode: String=""
    private var assetCategoryName: String=""
    private var assetCreateDate: String=""
    private var assetGainCode: String=""
    private var assetGainName: String=""
    private var assetSerialCode: String=""
    private var assetStdName: String=""
    private var assetType: String=""
    private var assetTypeName: String=""
    /**
     * This is declared Any? and defaults to null, unlike the String-typed belongStore fields
     * further down. The type puts no limit on what can be stored. The string template prints
     * "null" while the field is unset, and otherwise prints the stored object's own toString.
     */
    private var belongBussCityCodeYy: Any? = null
    private var belongBussCityNameYy: Any?= null
    private var belongBussCode: String=""
    private var belongBussCodeYy: Any? = null
    private var belongBussName: String=""
    private var belongBussNameYy: Any? = null
    private var belongStoreCityCodeYy: String=""
    private var belongStoreCityNameYy: String=""
    private var belongStoreCodeYy: String=""
    private var belongStoreName: String=""
    private var belongStoreNameYy: String=""
    private var belongStroeCode: String=""
    /**
     * Five numbered code fields come before five numbered name fields, and toString lists them in
     * this same order, all codes and then all names. Anyone pairing code 3 with name 3 in the
     * output must count positions, because the two are not next to each other.
     */
    private var bussStatusCode1: String=""
    private var bussStatusCode2: String=""
    private var bussStatusCode3: String=""
    private var bussStatusCode4: String=""
    private var bussStatusCode5: String=""
    private var bussStatusName1: String=""
    private var bussStatusName2: String=""
    private var bussStatusName3: String=""
    private var bussStatusName4: String=""
    private var bussStatusName5: String=""
    private var chuzhiguohuStatusCode: String=""
    private var chuzhiguohuStatusName: String=""
    private var companyFinanceStructId: String=""
    private var companyFinanceStructName: String=""
    private var configpackCode: String=""
    private var configpackName: String=""
    private var costBearers: Any? = null
    private var deficientRate = 0.0
    private var depreciationFormulaCode: String=""
    private var depreciationFormulaName: String=""
    /**
     * The literal 0 makes counters like this an Int, with a maximum of 2,147,483,647. The same
     * rule applies to doorCount, estimatedUseLimitMonth, passengerCount, purchaseSupplierId and
     * quantity.
     */
    private var depreciationMonths = 0
    private var depreciationStateCode: String=""
    private var depreciationStateName: String=""
    private var diaoboStatusCode: String=""
    private var diaoboStatusName: String=""
    private var doorCount = 0
    private var drivingLicensePhotoUrl: String =""
    private var drivingType: String=""
    private var emissionStandard: String=""
    private var engineNum: String=""
    private var enterAccountDate: String=""
    private var enterAccountVoucherNo: String=""
    private var estimatedAccountOriginAmount = 0.0
    private var estimatedDeficientAmount = 0.0
    private var estimatedIncDecAmount = 0.0
    private var estimatedUseLimitMonth = 0
    private var fixedPureAmount = 0.0
    private var fuelOilType: String=""
    private var fuelVolume: String=""
    private var gasbagNum: String=""
    private var gearboxType: String=""
    private var gouzhishuiStatusCode: String=""
    private var gouzhishuiStatusName: String=""
    private var gpsAnzhuangStatusCode: String=""
    private var gpsAnzhuangStatusName: String=""
    private var gpsChaichuStatusCode: String=""
    private var gpsChaichuStatusName: String=""
    private var gpsDeviceId: String = ""
    private var hejianStatusCode: String=""
    private var hejianStatusName: String=""
    private var historyOriginAmount = 0.0
    private var insertTime: String=""
    /**
     * Unlike enterAccountDate, registerDate and useBeginDate, which are Strings, this date field
     * is Any?. Code that formats dates needs a type check or cast before treating it like the
     * others.
     */
    private var invoiceOpenDate: Any? = null
    private var invoicePhotoUrl: String=""
    private var invoicePric: String=""
    /**
     * Flags start as false, so the output shows "isBelongSelf=false" both for an explicit false
     * and for a value that was never set. The same holds for every flag in this group.
     */
    private var isBelongSelf = false
    private var isImport = false
    private var isLeaseLicense  = false
    private var isNavigation = false
    private var isReversePortrait = false
    private var isReverseRadar = false
    private var isSkylight = false
    private var kongzhiStatusCode: String=""
    private var kongzhiStatusName: String=""
    private var leaseLicenseBelongOrgName: String=""
    private var leasePurpose: String=""
    private var leasePurposeName: String=""
    /**
     * This gets its Int type from the literal, while maintainMileage on the next line declares Int
     * explicitly. The two end up with the same type and the same zero default.
     */
    private var maintainTime = 0
    private var maintainMileage: Int = 0
    private var manufacturerCode: String=""
    private var manufacturerName: String=""
    private var memo: String=""
    private var miehuoqiStatusCode: String=""
    private var miehuoqiStatusName: String=""
    private var monthlyDepreciationAmount = 0.0
    private var monthlyDepreciationRate = 0.0
    private var nationalStandardCode: String=""
    private var oilNo: String=""
    private var operateBussAccountSetCityCodeYy: String=""
    private var operateBussAccountSetCityNameYy: String=""
    private var operateBussCityCodeYy: String=""
    private var operateBussCityNameYy: String=""
    private var operateBussCode: String=""
    private var operateBussCodeYy: String=""
    private var operateBussName: String=""
    private var operateBussNameYy: String=""
    /**
     * This numeric status sits beside operateStatusName, a separate String. Nothing here keeps the
     * two consistent, so setting one leaves the other unchanged. The same is true of each
     * Code/Name pair in this class.
     */
    private var operateStatus = 0
    private var operateStatusName: String=""
    private var originLeasePurpose: Any? = null
    private var outputVolume: String=""
    private var passengerCount = 0
    private var purchaseContractNo: String=""
    private var purchaseMarketPriceAmount = 0.0
    private var purchaseSupplierId = 0
    private var purchaseSupplierName: String=""
    private var purchaseTaxAmount = 0.0
    private var purchaseType = 0
    private var purchaseTypeName: String=""
    private var qualifiedPhotoUrl: String=""
    private var quantity = 0
    private var reduceReadyAmount = 0.0
    private var registerDate: String=""
    private var registryAttachPhotoUrl: String=""
    private var registryPhotoUrl: String=""
    private var repairEnsureStopDate: Any? = null
    /**
     * Like costBearers, originLeasePurpose, repairEnsureStopDate and updateReason, this is an Any?
     * that starts as null. Reading it as a number or string needs a type check, because any object
     * or null can be stored here.
     */
    private var rowNum: Any? = null
    private var seatMaterial: String=""
    private var sedanCount: String=""
    private var shangyexianStatusCode: String=""
    private var shangyexianStatusName: String=""
    private var shiguStatusCode: String=""
    private var shiguStatusName: String=""
    /**
     * Amounts print through Double.toString. For example, 10,000,000.0 appears as "1.0E7", and a
     * sum such as 0.1 + 0.2 appears as 0.30000000000000004. Exact decimal display needs formatting
     * at the point of use.
     */
    private var totalDepreciationAmount = 0.0
    private var unitPriceAmount = 0.0
    private var updateReason: Any? = null
    private var updateTime: String=""
    /**
     * This field needs the explicit Long type. Without it, the literal 0 would make the property
     * an Int, and a value such as 3,000,000,000 would not fit.
     */
    private var updateTimestamp : Long = 0
    private var useBeginDate: String=""
    private var useFinanceStructId: String=""
    private var useFinanceStructName: String=""
    private var useStateCode: String=""
    private var useStateName: String=""
    private var vehicleActvirType: String=""
    private var vehicleBrandCode: String=""
    private var vehicleBrandName: String=""
    /**
     * This is the last field declared in this section. Everything from vehicleCategoryName onward
     * that toString reads is declared in the class's other sections.
     */
    private var vehicleCategoryCode: String=""

    /**
     * The class is declared with plain class rather than data class, so this output is not
     * generated from the properties. A field added to any section of the class appears here only
     * if it is also added to this template by hand.
     */
    override fun toString(): String {
        // Fields appear in the order they are declared above, from accountAmount to
        // vehicleCategoryCode, followed by the fields declared elsewhere, from vehicleCategoryName
        // to zengzhishuidikouStatusName. Each label is literal text, so renaming a property leaves
        // its old label in the output unless the text before the $ is changed as well. Every value
        // is printed in full, including the photo URLs, so the result grows with the data. For
        // example, a 200-character registryPhotoUrl adds 200 characters to the line.
        return "BeanCarQueryDetails(accountAmount=$accountAmount, adminFinanceStructId=$adminFinanceStructId, adminFinanceStructName=$adminFinanceStructName, assetBudgetItem=$assetBudgetItem, assetBudgetItemName=$assetBudgetItemName, assetCategoryCode=$assetCategoryCode, assetCategoryName=$assetCategoryName, assetCreateDate=$assetCreateDate, assetGainCode=$assetGainCode, assetGainName=$assetGainName, assetSerialCode=$assetSerialCode, assetStdName=$assetStdName, assetType=$assetType, assetTypeName=$assetTypeName, belongBussCityCodeYy=$belongBussCityCodeYy, belongBussCityNameYy=$belongBussCityNameYy, belongBussCode=$belongBussCode, belongBussCodeYy=$belongBussCodeYy, belongBussName=$belongBussName, belongBussNameYy=$belongBussNameYy, belongStoreCityCodeYy=$belongStoreCityCodeYy, belongStoreCityNameYy=$belongStoreCityNameYy, belongStoreCodeYy=$belongStoreCodeYy, belongStoreName=$belongStoreName, belongStoreNameYy=$belongStoreNameYy, belongStroeCode=$belongStroeCode, bussStatusCode1=$bussStatusCode1, bussStatusCode2=$bussStatusCode2, bussStatusCode3=$bussStatusCode3, bussStatusCode4=$bussStatusCode4, bussStatusCode5=$bussStatusCode5, bussStatusName1=$bussStatusName1, bussStatusName2=$bussStatusName2, bussStatusName3=$bussStatusName3, bussStatusName4=$bussStatusName4, bussStatusName5=$bussStatusName5, chuzhiguohuStatusCode=$chuzhiguohuStatusCode, chuzhiguohuStatusName=$chuzhiguohuStatusName, companyFinanceStructId=$companyFinanceStructId, companyFinanceStructName=$companyFinanceStructName, configpackCode=$configpackCode, configpackName=$configpackName, costBearers=$costBearers, deficientRate=$deficientRate, depreciationFormulaCode=$depreciationFormulaCode, depreciationFormulaName=$depreciationFormulaName, depreciationMonths=$depreciationMonths, depreciationStateCode=$depreciationStateCode, depreciationStateName=$depreciationStateName, diaoboStatusCode=$diaoboStatusCode, diaoboStatusName=$diaoboStatusName, doorCount=$doorCount, drivingLicensePhotoUrl=$drivingLicensePhotoUrl, drivingType=$drivingType, emissionStandard=$emissionStandard, engineNum=$engineNum, enterAccountDate=$enterAccountDate, enterAccountVoucherNo=$enterAccountVoucherNo, estimatedAccountOriginAmount=$estimatedAccountOriginAmount, estimatedDeficientAmount=$estimatedDeficientAmount, estimatedIncDecAmount=$estimatedIncDecAmount, estimatedUseLimitMonth=$estimatedUseLimitMonth, fixedPureAmount=$fixedPureAmount, fuelOilType=$fuelOilType, fuelVolume=$fuelVolume, gasbagNum=$gasbagNum, gearboxType=$gearboxType, gouzhishuiStatusCode=$gouzhishuiStatusCode, gouzhishuiStatusName=$gouzhishuiStatusName, gpsAnzhuangStatusCode=$gpsAnzhuangStatusCode, gpsAnzhuangStatusName=$gpsAnzhuangStatusName, gpsChaichuStatusCode=$gpsChaichuStatusCode, gpsChaichuStatusName=$gpsChaichuStatusName, gpsDeviceId=$gpsDeviceId, hejianStatusCode=$hejianStatusCode, hejianStatusName=$hejianStatusName, historyOriginAmount=$historyOriginAmount, insertTime=$insertTime, invoiceOpenDate=$invoiceOpenDate, invoicePhotoUrl=$invoicePhotoUrl, invoicePric=$invoicePric, isBelongSelf=$isBelongSelf, isImport=$isImport, isLeaseLicense=$isLeaseLicense, isNavigation=$isNavigation, isReversePortrait=$isReversePortrait, isReverseRadar=$isReverseRadar, isSkylight=$isSkylight, kongzhiStatusCode=$kongzhiStatusCode, kongzhiStatusName=$kongzhiStatusName, leaseLicenseBelongOrgName=$leaseLicenseBelongOrgName, leasePurpose=$leasePurpose, leasePurposeName=$leasePurposeName, maintainTime=$maintainTime, maintainMileage=$maintainMileage, manufacturerCode=$manufacturerCode, manufacturerName=$manufacturerName, memo=$memo, miehuoqiStatusCode=$miehuoqiStatusCode, miehuoqiStatusName=$miehuoqiStatusName, monthlyDepreciationAmount=$monthlyDepreciationAmount, monthlyDepreciationRate=$monthlyDepreciationRate, nationalStandardCode=$nationalStandardCode, oilNo=$oilNo, operateBussAccountSetCityCodeYy=$operateBussAccountSetCityCodeYy, operateBussAccountSetCityNameYy=$operateBussAccountSetCityNameYy, operateBussCityCodeYy=$operateBussCityCodeYy, operateBussCityNameYy=$operateBussCityNameYy, operateBussCode=$operateBussCode, operateBussCodeYy=$operateBussCodeYy, operateBussName=$operateBussName, operateBussNameYy=$operateBussNameYy, operateStatus=$operateStatus, operateStatusName=$operateStatusName, originLeasePurpose=$originLeasePurpose, outputVolume=$outputVolume, passengerCount=$passengerCount, purchaseContractNo=$purchaseContractNo, purchaseMarketPriceAmount=$purchaseMarketPriceAmount, purchaseSupplierId=$purchaseSupplierId, purchaseSupplierName=$purchaseSupplierName, purchaseTaxAmount=$purchaseTaxAmount, purchaseType=$purchaseType, purchaseTypeName=$purchaseTypeName, qualifiedPhotoUrl=$qualifiedPhotoUrl, quantity=$quantity, reduceReadyAmount=$reduceReadyAmount, registerDate=$registerDate, registryAttachPhotoUrl=$registryAttachPhotoUrl, registryPhotoUrl=$registryPhotoUrl, repairEnsureStopDate=$repairEnsureStopDate, rowNum=$rowNum, seatMaterial=$seatMaterial, sedanCount=$sedanCount, shangyexianStatusCode=$shangyexianStatusCode, shangyexianStatusName=$shangyexianStatusName, shiguStatusCode=$shiguStatusCode, shiguStatusName=$shiguStatusName, totalDepreciationAmount=$totalDepreciationAmount, unitPriceAmount=$unitPriceAmount, updateReason=$updateReason, updateTime=$updateTime, updateTimestamp=$updateTimestamp, useBeginDate=$useBeginDate, useFinanceStructId=$useFinanceStructId, useFinanceStructName=$useFinanceStructName, useStateCode=$useStateCode, useStateName=$useStateName, vehicleActvirType=$vehicleActvirType, vehicleBrandCode=$vehicleBrandCode, vehicleBrandName=$vehicleBrandName, vehicleCategoryCode=$vehicleCategoryCode, vehicleCategoryName=$vehicleCategoryName, vehicleColor=$vehicleColor, vehicleFactoryArea=$vehicleFactoryArea, vehicleId=$vehicleId, vehicleInColor=$vehicleInColor, vehicleIndexId=$vehicleIndexId, vehicleLicense=$vehicleLicense, vehicleLicenseColor=$vehicleLicenseColor, vehicleModelCode=$vehicleModelCode, vehicleModelName=$vehicleModelName, vehicleOldYear=$vehicleOldYear, vehicleProperty=$vehicleProperty, vehiclePurpose=$vehiclePurpose, vehicleSerialNo=$vehicleSerialNo, vehicleStatus=$vehicleStatus, vehicleStatusName=$vehicleStatusName, vehicleUsePurposeCode=$vehicleUsePurposeCode, vehicleUsePurposeName=$vehicleUsePurposeName, vehicleVin=$vehicleVin, xinchetoubaoStatusCode=$xinchetoubaoStatusCode, xinchetoubaoStatusName=$xinchetoubaoStatusName, xiuliStatusCode=$xiuliStatusCode, xiuliStatusName=$xiuliStatusName, yearcheckDate=$yearcheckDate, yearcheckLastAlertTime=$yearcheckLastAlertTime, yearcheckNextDate=$yearcheckNextDate, yearcheckStatus=$yearcheckStatus, yearcheckStatusName=$yearcheckStatusName, ywztStatusCode=$ywztStatusCode, ywztStatusName=$ywztStatusName, zengzhishuidikouStatusCode=$zengzhishuidikouStatusCode, zengzhishuidikouStatusName=$zengzhishuidikouStatusName)"
    }
}
