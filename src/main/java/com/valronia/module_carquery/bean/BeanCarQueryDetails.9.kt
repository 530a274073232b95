/*
 * Holds one vehicle asset record as a flat set of mutable fields: text codes paired with display
 * names, amounts and rates as Double, counts and months as Int, yes/no flags as Boolean, one Long
 * timestamp and some untyped Any? values. Each field starts at a default of null, zero or false,
 * so a freshly built bean is valid but empty. Most fields are private and a group of vehicle
 * fields near the end is public. Equality is decided by the hand-written equals, which checks
 * field by field, and hashing by a hashCode over five of those fields.
 */
package com.valronia.module_carquery.bean

/**
 * A plain class with only the implicit no-argument constructor, so equality and hashing come
 * solely from the two overrides at the end, not from generated data-class members.
 */
class BeanCarQueryDetails {

    /**
     * Compared in equals with Double.compareTo rather than ==. That order puts -0.0 below 0.0 and
     * treats NaN as equal to NaN. So a bean holding -0.0 here is not equal to a fresh bean holding
     * the default 0.0. This value is also the first hashCode input.
     */
    private var accountAmount: Double = 0.toDouble()
    private var adminFinanceStructId: String? = null
    private var adminFinanceStructName: String? = null
    private var assetBudgetItem: String? = null
    private var assetBudgetItemName: String? = null
    private var assetCategoryCode: String? = null
    private var assetCategoryName: String? = null
    /**
     * Dates are kept as plain text and compared by exact string equality, so the same day written
     * in two formats makes two beans unequal.
     */
    private var assetCreateDate: String? = null
    private var assetGainCode: String? = null
    private var assetGainName: String? = null
    private var assetSerialCode: String? = null
    private var assetStdName: String? = null
    private var assetType: String? = null
    private var assetTypeName: String? = null
    /**
     * Typed Any?, so equals defers to whatever runtime object is stored. A String and a number
     * showing the same digits compare unequal, and two nulls compare equal.
     */
    private var belongBussCityCodeYy: Any? = null
    private var belongBussCityNameYy: Any? = null
    private var belongBussCode: String? = null
    private var belongBussCodeYy: Any? = null
    private var belongBussName: String? = null
    private var belongBussNameYy: Any? = null
    private var belongStoreCityCodeYy: String? = null
    private var belongStoreCityNameYy: String? = null
    private var belongStoreCodeYy: String? = null
    private var belongStoreName: String? = null
    private var belongStoreNameYy: String? = null
    private var belongStroeCode: String? = null
    /**
     * The five numbered code slots and the five name slots below are compared slot by slot. The
     * same codes stored in a different order therefore make two beans unequal.
     */
    private var bussStatusCode1: String? = null
    private var bussStatusCode2: String? = null
    private var bussStatusCode3: String? = null
    private var bussStatusCode4: String? = null
    private var bussStatusCode5: String? = null
    private var bussStatusName1: String? = null
    private var bussStatusName2: String? = null
    private var bussStatusName3: String? = null
    private var bussStatusName4: String? = null
    private var bussStatusName5: String? = null
    private var chuzhiguohuStatusCode: String? = null
    private var chuzhiguohuStatusName: String? = null
    private var companyFinanceStructId: String? = null
    private var companyFinanceStructName: String? = null
    private var configpackCode: String? = null
    private var configpackName: String? = null
    /**
     * Another Any? value, compared through the stored object's own equals like the other untyped
     * fields.
     */
    private var costBearers: Any? = null
    /**
     * A rate held as Double and compared with compareTo in equals. The same -0.0 and NaN rules as
     * accountAmount apply.
     */
    private var deficientRate: Double = 0.toDouble()
    private var depreciationFormulaCode: String? = null

    private var depreciationFormulaName: String? = null
    /**
     * An Int default of 0 cannot be told apart from an explicitly stored 0. equals treats an unset
     * count as equal to a count set to zero.
     */
    private var depreciationMonths: Int = 0

    private var depreciationStateCode: String? = null
    private var depreciationStateName: String? = null

    private var diaoboStatusCode: String? = null

    private var diaoboStatusName: String? = null

    private var doorCount: Int = 0

    private var drivingLicensePhotoUrl: String? = null

    private var drivingType: String? = null

    private var emissionStandard: String? = null

    private var engineNum: String? = null

    private var enterAccountDate: String? = null

    private var enterAccountVoucherNo: String? = null
    /**
     * Each estimated amount gets its own compareTo check in equals. A difference in any one of
     * them, even in the last decimal place, makes two beans unequal, since no tolerance is
     * applied.
     */
    private var estimatedAccountOriginAmount: Double = 0.toDouble()
    private var estimatedDeficientAmount: Double = 0.toDouble()
    private var estimatedIncDecAmount: Double = 0.toDouble()
    private var estimatedUseLimitMonth: Int = 0
    private var fixedPureAmount: Double = 0.toDouble()
    private var fuelOilType: String? = null
    /**
     * Volume is held as text, so "1.5" and "1.50" are different values for equals.
     */
    private var fuelVolume: String? = null

    private var gasbagNum: String? = null
    private var gearboxType: String? = null

    private var gouzhishuiStatusCode: String? = null

    private var gouzhishuiStatusName: String? = null

    private var gpsAnzhuangStatusCode: String? = null

    private var gpsAnzhuangStatusName: String? = null

    private var gpsChaichuStatusCode: String? = null

    private var gpsChaichuStatusName: String? = null

    /**
     * One of the five hashCode inputs. Two beans that differ here land in different hash buckets
     * in most cases.
     */
    private var gpsDeviceId: String? = null

    private var hejianStatusCode: String? = null

    private var hejianStatusName: String? = null
    private var historyOriginAmount: Double = 0.toDouble()

    private var insertTime: String? = null

    private var invoiceOpenDate: Any? = null

    private var invoicePhotoUrl: String? = null

    /**
     * The price is held as a String, unlike the Double amounts, so it is compared by text and
     * takes no part in numeric ordering.
     */
    private var invoicePric: String? = null

    /**
     * The Boolean flags default to false. A flag never set is therefore equal in equals to one set
     * to false explicitly.
     */
    private var isBelongSelf: Boolean = false

    private var isImport: Boolean = false

    private var isLeaseLicense: Boolean = false

    private var isNavigation: Boolean = false

    private var isReversePortrait: Boolean = false

    private var isReverseRadar: Boolean = false

    private var isSkylight: Boolean = false

    private var kongzhiStatusCode: String? = null

    private var kongzhiStatusName: String? = null

    private var leaseLicenseBelongOrgName: String? = null

    private var leasePurpose: String? = null

    private var leasePurposeName: String? = null

    /**
     * Maintenance time and mileage are separate Int fields, each compared on its own, and both
     * default to 0.
     */
    private var maintainTime: Int = 0

    private var maintainMileage: Int = 0
    private var manufacturerCode: String? = null

    private var manufacturerName: String? = null

    private var memo: String? = null

    private var miehuoqiStatusCode: String? = null

    private var miehuoqiStatusName: String? = null
    /**
     * The monthly depreciation amount and rate are both Doubles compared with compareTo. Neither
     * is derived from the other inside this class.
     */
    private var monthlyDepreciationAmount: Double = 0.toDouble()
    private var monthlyDepreciationRate: Double = 0.toDouble()

    private var nationalStandardCode: String? = null

    private var oilNo: String? = null

    private var operateBussAccountSetCityCodeYy: String? = null

    private var operateBussAccountSetCityNameYy: String? = null

    private var operateBussCityCodeYy: String? = null

    private var operateBussCityNameYy: String? = null

    private var operateBussCode: String? = null

    private var operateBussCodeYy: String? = null

    private var operateBussName: String? = null

    private var operateBussNameYy: String? = null

    /**
     * The numeric status and its name are stored independently. equals checks both, so a matching
     * code with a different name still makes the beans unequal.
     */
    private var operateStatus: Int = 0

    private var operateStatusName: String? = null

    private var originLeasePurpose: Any? = null

    private var outputVolume: String? = null

    private var passengerCount: Int = 0

    private var purchaseContractNo: String? = null
    private var purchaseMarketPriceAmount: Double = 0.toDouble()

    /**
     * The supplier id is an Int while the supplier name is nullable text. An unset id reads as 0,
     * not null.
     */
    private var purchaseSupplierId: Int = 0


    private var purchaseSupplierName: String? = null

    private var purchaseTaxAmount: Double = 0.toDouble()

    private var purchaseType: Int = 0

    private var purchaseTypeName: String? = null

    private var qualifiedPhotoUrl: String? = null
    /**
     * The quantity defaults to 0 and is compared with plain Int equality.
     */
    private var quantity: Int = 0
    private var reduceReadyAmount: Double = 0.toDouble()

    private var registerDate: String? = null

    private var registryAttachPhotoUrl: String? = null

    private var registryPhotoUrl: String? = null

    private var repairEnsureStopDate: Any? = null

    /**
     * Typed Any?, so a row number stored as an Int and the same number stored as a Long or String
     * compare unequal.
     */
    private var rowNum: Any? = null

    private var seatMaterial: String? = null

    /**
     * A count held as text: "5" and "05" are different values for equals.
     */
    private var sedanCount: String? = null

    private var shangyexianStatusCode: String? = null

    private var shangyexianStatusName: String? = null

    private var shiguStatusCode: String? = null

    private var shiguStatusName: String? = null

    /**
     * Accumulated depreciation is stored, not computed from the monthly amount, so the two can
     * disagree without equals noticing any link.
     */
    private var totalDepreciationAmount: Double = 0.toDouble()
    private var unitPriceAmount: Double = 0.toDouble()

    private var updateReason: Any? = null

    private var updateTime: String? = null
    /**
     * The only Long field. It starts at 0L, is compared with plain ==, and is the last of the five
     * hashCode inputs.
     */
    private var updateTimestamp: Long = 0L

    private var useBeginDate: String? = null
    private var useFinanceStructId: String? = null
    private var useFinanceStructName: String? = null
    private var useStateCode: String? = null
    private var useStateName: String? = null

    /**
     * Public and mutable, and compared in equals but not hashed. Changing it on a bean already
     * used as a HashSet element or HashMap key keeps the bucket the same but changes what that
     * bean equals.
     */
    var vehicleActvirType: String? = null
    var vehicleBrandCode: String? = null

    /**
     * Public like the field above. It is likewise part of equals only, so reassigning it never
     * changes hashCode.
     */
    var vehicleBrandName: String? = null

    var vehicleCategoryCode: String? = null

    /**
     * Built from a subset of the fields that equals compares, so beans that are equal share a hash code.
     */
    override fun hashCode(): Int {
        // listOf boxes the Double, the Strings and the Long and hashes them in order: starting
        // from 1, each step computes 31 times the running value plus the element's hash, with null
        // counting as 0. For a fresh bean every input hashes to 0, giving 31 to the fifth power,
        // 28629151. Because Double.hashCode also separates -0.0 from 0.0, this stays in line with
        // the compareTo checks in equals.
        return listOf(accountAmount, assetSerialCode, engineNum, gpsDeviceId, updateTimestamp).hashCode()
    }


    override fun equals(other: Any?): Boolean {
        // The identity shortcut returns true at once for the same instance and skips the long
        // comparison chain.
        return if (this === other) {
            true
        } else { // 判断类型是否相等
            // The is-check returns false for null and for any other class. It also smart-casts
            // other, so the rest of the chain can read other's private fields; Kotlin private
            // visibility is per class, not per instance.
            if (other !is BeanCarQueryDetails) {
                return false
            }
            // The && chain stops at the first mismatch, so fields earlier in the chain settle most
            // unequal pairs sooner. Double fields use compareTo(...) == 0 and every other field
            // uses ==, which is null-safe for nullable references: two nulls match, and null
            // against a value does not.
            accountAmount.compareTo(other.accountAmount) == 0 && adminFinanceStructId == other.adminFinanceStructId &&
                    adminFinanceStructName == other.adminFinanceStructName &&
                    assetBudgetItem == other.assetBudgetItem &&
                    assetBudgetItemName == other.assetBudgetItemName &&
                    assetCategoryCode == other.assetCategoryCode &&
                    assetCategoryName == other.assetCategoryName &&
                    assetCreateDate == other.assetCreateDate &&
                    assetGainCode == other.assetGainCode &&
                    assetGainName == other.assetGainName &&
                    assetSerialCode == other.assetSerialCode &&
                    assetStdName == other.assetStdName &&
                    assetType == other.assetType &&
                    assetTypeName == other.assetTypeName &&
                    belongBussCityCodeYy == other.belongBussCityCodeYy &&
                    belongBussCityNameYy == other.belongBussCityNameYy &&
                    belongBussCode == other.belongBussCode &&
                    belongBussCodeYy == other.belongBussCodeYy &&
                    belongBussName == other.belongBussName &&
                    belongBussNameYy == other.belongBussNameYy &&
                    belongStoreCityCodeYy == other.belongStoreCityCodeYy &&
                    belongStoreCityNameYy == other.belongStoreCityNameYy &&
                    belongStoreCodeYy == other.belongStoreCodeYy &&
                    belongStoreName == other.belongStoreName &&
                    belongStoreNameYy == other.belongStoreNameYy &&
                    belongStroeCode == other.belongStroeCode &&
                    bussStatusCode1 == other.bussStatusCode1 &&
                    bussStatusCode2 == other.bussStatusCode2 &&
                    bussStatusCode3 == other.bussStatusCode3 &&
                    bussStatusCode4 == other.bussStatusCode4 &&
                    bussStatusCode5 == other.bussStatusCode5 &&
                    bussStatusName1 == other.bussStatusName1 &&
                    bussStatusName2 == other.bussStatusName2 &&
                    bussStatusName3 == other.bussStatusName3 &&
                    bussStatusName4 == other.bussStatusName4 &&
                    bussStatusName5 == other.bussStatusName5 &&
                    chuzhiguohuStatusCode == other.chuzhiguohuStatusCode &&
                    chuzhiguohuStatusName == other.chuzhiguohuStatusName &&
                    companyFinanceStructId == other.companyFinanceStructId &&
                    companyFinanceStructName == other.companyFinanceStructName &&
                    configpackCode == other.configpackCode &&
                    configpackName == other.configpackName &&
                    costBearers == other.costBearers &&
                    deficientRate.compareTo(other.deficientRate) == 0 &&
                    depreciationFormulaCode == other.depreciationFormulaCode &&
                    depreciationFormulaName == other.depreciationFormulaName &&
                    depreciationMonths == other.depreciationMonths &&
                    depreciationStateCode == other.depreciationStateCode &&
                    depreciationStateName == other.depreciationStateName &&
                    diaoboStatusCode == other.diaoboStatusCode &&
                    diaoboStatusName == other.diaoboStatusName &&
                    doorCount == other.doorCount &&
                    drivingLicensePhotoUrl == other.drivingLicensePhotoUrl &&
                    drivingType == other.drivingType &&
                    emissionStandard == other.emissionStandard &&
                    engineNum == other.engineNum &&
                    enterAccountDate == other.enterAccountDate &&
                    enterAccountVoucherNo == other.enterAccountVoucherNo &&
                    estimatedAccountOriginAmount.compareTo(other.estimatedAccountOriginAmount) == 0 && estimatedDeficientAmount.compareTo(other.estimatedDeficientAmount) == 0 && estimatedIncDecAmount.compareTo(other.estimatedIncDecAmount) == 0 && estimatedUseLimitMonth == other.estimatedUseLimitMonth && fixedPureAmount.compareTo(other.fixedPureAmount) == 0 && fuelOilType == other.fuelOilType && fuelVolume == other.fuelVolume && gasbagNum == other.gasbagNum && gearboxType == other.gearboxType && gouzhishuiStatusCode == other.gouzhishuiStatusCode && gouzhishuiStatusName == other.gouzhishuiStatusName && gpsAnzhuangStatusCode == other.gpsAnzhuangStatusCode && gpsAnzhuangStatusName == other.gpsAnzhuangStatusName && gpsChaichuStatusCode == other.gpsChaichuStatusCode && gpsChaichuStatusName == other.gpsChaichuStatusName && gpsDeviceId == other.gpsDeviceId && hejianStatusCode == other.hejianStatusCode && hejianStatusName == other.hejianStatusName && historyOriginAmount.compareTo(other.historyOriginAmount) == 0 && insertTime == other.insertTime && invoiceOpenDate == other.invoiceOpenDate && invoicePhotoUrl == other.invoicePhotoUrl && invoicePric == other.invoicePric && isBelongSelf == other.isBelongSelf && isImport == other.isImport && isLeaseLicense == other.isLeaseLicense && isNavigation == other.isNavigation && isReversePortrait == other.isReversePortrait && isReverseRadar == other.isReverseRadar && isSkylight == other.isSkylight && kongzhiStatusCode == other.kongzhiStatusCode && kongzhiStatusName == other.kongzhiStatusName && leaseLicenseBelongOrgName == other.leaseLicenseBelongOrgName && leasePurpose == other.leasePurpose && leasePurposeName == other.leasePurposeName && maintainTime == other.maintainTime && maintainMileage == other.maintainMileage && manufacturerCode == other.manufacturerCode && manufacturerName == other.manufacturerName && memo == other.memo && miehuoqiStatusCode == other.miehuoqiStatusCode && miehuoqiStatusName == other.miehuoqiStatusName && monthlyDepreciationAmount.compareTo(other.monthlyDepreciationAmount) == 0 && monthlyDepreciationRate.compareTo(other.monthlyDepreciationRate) == 0 && nationalStandardCode == other.nationalStandardCode && oilNo == other.oilNo && operateBussAccountSetCityCodeYy == other.operateBussAccountSetCityCodeYy && operateBussAccountSetCityNameYy == other.operateBussAccountSetCityNameYy && operateBussCityCodeYy == other.operateBussCityCodeYy && operateBussCityNameYy == other.operateBussCityNameYy && operateBussCode == other.operateBussCode && operateBussCodeYy == other.operateBussCodeYy && operateBussName == other.operateBussName && operateBussNameYy == other.operateBussNameYy && operateStatus == other.operateStatus && operateStatusName == other.operateStatusName && originLeasePurpose == other.originLeasePurpose && outputVolume == other.outputVolume && passengerCount == other.passengerCount && purchaseContractNo == other.purchaseContractNo && purchaseMarketPriceAmount.compareTo(other.purchaseMarketPriceAmount) == 0 && purchaseSupplierId == other.purchaseSupplierId && purchaseSupplierName == other.purchaseSupplierName && purchaseTaxAmount.compareTo(other.purchaseTaxAmount) == 0 && purchaseType == other.purchaseType && purchaseTypeName == other.purchaseTypeName && qualifiedPhotoUrl == other.qualifiedPhotoUrl && quantity == other.quantity && reduceReadyAmount.compareTo(other.reduceReadyAmount) == 0 && registerDate == other.registerDate && registryAttachPhotoUrl == other.registryAttachPhotoUrl && registryPhotoUrl == other.registryPhotoUrl && repairEnsureStopDate == other.repairEnsureStopDate && rowNum == other.rowNum && seatMaterial == other.seatMaterial && sedanCount == other.sedanCount && shangyexianStatusCode == other.shangyexianStatusCode && shangyexianStatusName == other.shangyexianStatusName && shiguStatusCode == other.shiguStatusCode && shiguStatusName == other.shiguStatusName && totalDepreciationAmount.compareTo(other.totalDepreciationAmount) == 0 && unitPriceAmount.compareTo(other.unitPriceAmount) == 0 && updateReason == other.updateReason && updateTime == other.updateTime && updateTimestamp == other.updateTimestamp && useBeginDate == other.useBeginDate && useFinanceStructId == other.useFinanceStructId && useFinanceStructName == other.useFinanceStructName && useStateCode == other.useStateCode && useStateName == other.useStateName && vehicleActvirType == other.vehicleActvirType && vehicleBrandCode == other.vehicleBrandCode && vehicleBrandName == other.vehicleBrandName && vehicleCategoryCode == other.vehicleCategoryCode && vehicleCategoryName == other.vehicleCategoryName && vehicleColor == other.vehicleColor && vehicleFactoryArea == other.vehicleFactoryArea && vehicleId == other.vehicleId && vehicleInColor == other.vehicleInColor && vehicleIndexId == other.vehicleIndexId && vehicleLicense == other.vehicleLicense && vehicleLicenseColor == other.vehicleLicenseColor && vehicleModelCode == other.vehicleModelCode && vehicleModelName == other.vehicleModelName && vehicleOldYear == other.vehicleOldYear && vehicleProperty == other.vehicleProperty && vehiclePurpose == other.vehiclePurpose && vehicleSerialNo == other.vehicleSerialNo && vehicleStatus == other.vehicleStatus && vehicleStatusName == other.vehicleStatusName && vehicleUsePurposeCode == other.vehicleUsePurposeCode && vehicleUsePurposeName == other.vehicleUsePurposeName && vehicleVin == other.vehicleVin && xinchetoubaoStatusCode == other.xinchetoubaoStatusCode && xinchetoubaoStatusName == other.xinchetoubaoStatusName && xiuliStatusCode == other.xiuliStatusCode && xiuliStatusName == other.xiuliStatusName && yearcheckDate == other.yearcheckDate && yearcheckLastAlertTime == other.yearcheckLastAlertTime && yearcheckNextDate == other.yearcheckNextDate && yearcheckStatus == other.yearcheckStatus && yearcheckStatusName == other.yearcheckStatusName && ywztStatusCode == other.ywztStatusCode && ywztStatusName == other.ywztStatusName && zengzhishuidikouStatusCode == other.zengzhishuidikouStatusCode && zengzhishuidikouStatusName == other.zengzhishuidikouStatusName
        }
    }

}
