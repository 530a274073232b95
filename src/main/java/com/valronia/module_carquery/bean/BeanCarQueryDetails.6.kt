/*
 * Holds one vehicle's record as plain mutable data. It covers asset and accounting figures,
 * depreciation, ownership and business-unit assignment, a set of paired status codes and display
 * names, purchase details, photo URLs and technical specifications. There are no methods and no
 * shared state; the class only carries values between the code that fills it and the code that
 * reads it. Most statuses come as a Code/Name pair of strings, and readers pick whichever one they
 * need.
 */
package com.valronia.module_carquery.bean

/**
 * Every parameter has a default, so on the JVM Kotlin also generates a parameterless constructor.
 * The String? fields start as "" but can still be set to null, so readers must handle both cases.
 * Numeric fields default to 0 and Booleans to false, so an unset value looks the same as a real
 * zero or "no". Any? fields have no fixed type and need a type check before a cast.
 * equals/hashCode cover every property, and all are var, so changing one alters the hash of an
 * instance already stored in a hash-based collection.
 */
data class BeanCarQueryDetails(
    var accountAmount:Double = 0.0,
    var adminFinanceStructId:String? = "", // 行政部门
    var adminFinanceStructName:String? = "", // 行政科目
    var assetBudgetItem:String? = "",
    var assetBudgetItemName:String? = "", // 资产预算项目
    var assetCategoryCode:String? = "", // 资产科目代码
    var assetCategoryName:String? = "", // 资产科目名称
    var assetCreateDate:String? = "", // 建账日期
    var assetGainCode:String? = "", // 取得方式代码
    var assetGainName:String? = "", // 取得方式名称
    var assetSerialCode:String? = "", // 资产/商品统一编码
    var assetStdName:String? = "",  // 标准名称
    var assetType:String? = "",
    var assetTypeName:String? = "",

    var belongBussCityCodeYy:Any? = null,
    var belongBussCityNameYy:Any? = null,
    var belongBussCode:String? = "",
    var belongBussCodeYy:Any? = null,
    var belongBussName:String? = "", // 所属业务单元
    var belongBussNameYy:Any? = null,
    var belongStoreCityCodeYy:String? = "",
    var belongStoreCityNameYy:String? = "",
    var belongStoreCodeYy:String? = "",
    var belongStoreName:String? = "", // 所属门店
    var belongStoreNameYy:String? = "",
    var belongStroeCode:String? = "",

    var bussStatusCode1:String? = "", // 业务状态代码1
    var bussStatusCode2:String? = "", // 业务状态代码2
    var bussStatusCode3:String? = "", // 业务状态代码3
    var bussStatusCode4:String? = "", // 业务状态代码4
    var bussStatusCode5:String? = "", // 业务状态代码5
    var bussStatusName1:String? = "", // 业务状态1
    var bussStatusName2:String? = "", // 业务状态2
    var bussStatusName3:String? = "", // 业务状态3
    var bussStatusName4:String? = "", // 业务状态4
    var bussStatusName5:String? = "", // 业务状态5

    var chuzhiguohuStatusCode:String? = "", // 车辆过户代码
    var chuzhiguohuStatusName:String? = "", // 车辆过户状态
    var companyFinanceStructId:String? = "", // 企业部门
    var companyFinanceStructName:String? = "", // 企业科目
    var configpackCode:String? = "", // 配置系列代码
    var configpackName:String? = "", // 配置系列名称
    var costBearers:Any? = null, // 费用承担人
    var deficientRate:Double = 0.0,
    var depreciationFormulaCode:String? = "", // 折 旧公式代码
    var depreciationFormulaName:String? = "", // 折旧公式名称
    var depreciationMonths:Int = 0, // 已折旧月数
    var depreciationStateCode:String? = "", // 折旧状态代码
    var depreciationStateName:String? = "", // 折旧状态名称
    var diaoboStatusCode:String? = "", // 车辆调拨代码
    var diaoboStatusName:String? = "", // 车辆调拨状态
    var doorCount:Int = 0, // 车门数量
    var drivingLicensePhotoUrl:String? = "",
    var drivingType:String? = "", // 驾驶类型
    var emissionStandard:String? = "",
    var engineNum:String? = "", // 发动机号
    var enterAccountDate:String? = "", // 入账日期
    var enterAccountVoucherNo:String? = "", // 入账凭证号
    var estimatedAccountOriginAmount:Double = 0.0,
    var estimatedDeficientAmount:Double = 0.0,
    var estimatedIncDecAmount:Double = 0.0,
    var estimatedUseLimitMonth:Int = 0,
    var fixedPureAmount:Double = 0.0,
    var fuelOilType:String? = "",
    var fuelVolume:String? = "",
    var gasbagNum:String? = "",
    var gearboxType:String? = "",
    var gouzhishuiStatusCode:String? = "", // 购置税代码
    var gouzhishuiStatusName:String? = "", // 购置税状态
    var gpsAnzhuangStatusCode:String? = "", // GPS安装代码
    var gpsAnzhuangStatusName:String? = "", // GPS安装状态
    var gpsChaichuStatusCode:String? = "", // 车辆GPS拆除代码
    var gpsChaichuStatusName:String? = "", // 车辆GPS拆除状态
    var gpsDeviceId:String? = "",
    var hejianStatusCode:String? = "", // 车辆核检代码
    var hejianStatusName:String? = "", // 车辆核检状态
    var historyOriginAmount:Double = 0.0,
    var insertTime:String? = "",
    var invoiceOpenDate:Any? = null,
    var invoicePhotoUrl:String? = "",
    var invoicePric:String? = "",
    var isBelongSelf:Boolean = false, // 是否自由采购车
    var isImport:Boolean = false,// 车辆进口
    var isLeaseLicense: Boolean = false,// 是否为租赁牌照车
    var isNavigation:Boolean = false, // 是否有导航
    var isReversePortrait:Boolean = false,// 是否有倒车影像
    var isReverseRadar:Boolean = false, // 是否有倒车雷达
    var isSkylight:Boolean = false, // 是否有天窗
    var kongzhiStatusCode:String? = "", // 空置代码
    var kongzhiStatusName:String? = "", // 空置状态
    var leaseLicenseBelongOrgName:String? = "",
    var leasePurpose:String? = "", // 租赁目的
    var leasePurposeName:String? = "",  // 租赁目的
    var maintainTime:Int = 0, // 上次保养时间
    var maintainMileage:Int = 0, // 上次保养里程
    var manufacturerCode:String? = "", // 车辆厂家代码
    var manufacturerName:String? = "", // 车辆厂家名称
    var memo:String? = "",
    var miehuoqiStatusCode:String? = "", // 灭火器代码
    var miehuoqiStatusName:String? = "", // 灭火器状态
    var monthlyDepreciationAmount:Double = 0.0,
    var monthlyDepreciationRate:Double = 0.0,
    var nationalStandardCode:String? = "",
    var oilNo:String? = "", // 		汽油标号
    var operateBussAccountSetCityCodeYy:String? = "",
    var operateBussAccountSetCityNameYy:String? = "",
    var operateBussCityCodeYy:String? = "",
    var operateBussCityNameYy:String? = "",
    var operateBussCode:String? = "", // 经营业务单元
    var operateBussCodeYy:String? = "",
    var operateBussName:String? = "", // 经营业务单元
    var operateBussNameYy:String? = "",
    var operateStatus:Int = 0,
    var operateStatusName:String? = "", // 经营车状态
    var originLeasePurpose:Any? = null,
    var outputVolume:String? = "",
    var passengerCount : Int = 0, // 乘客数量
    var purchaseContractNo:String? = "",
    var purchaseMarketPriceAmount:Double = 0.0,
    var purchaseSupplierId:Int = 0,
    var purchaseSupplierName:String? = "", // 供应商
    var purchaseTaxAmount:Double = 0.0,
    var purchaseType:Int = 0,
    var purchaseTypeName:String? = "",
    var qualifiedPhotoUrl:String? = "",
    var quantity:Int = 0,
    var reduceReadyAmount:Double = 0.0,
    var registerDate:String? = "",
    var registryAttachPhotoUrl:String? = "",
    var registryPhotoUrl:String? = "",
    var repairEnsureStopDate:Any? = null,
    var rowNum:Any? = null,
    var seatMaterial:String? = "",
    var sedanCount:String? = "", // 三厢车
    var shangyexianStatusCode:String? = "", // 商业险代码
    var shangyexianStatusName:String? = "", // 商业险状态
    var shiguStatusCode:String? = "", // 车辆事故代码
    var shiguStatusName:String? = "", // 车辆事故
    var totalDepreciationAmount:Double = 0.0,
    var unitPriceAmount:Double = 0.0,
    var updateReason:Any? = null,
    var updateTime:String? = "",
    var updateTimestamp:Long = 0,
    var useBeginDate:String? = "", // 最新启用日期
    var useFinanceStructId:String? = "", // 使用人所属部门
    var useFinanceStructName:String? = "", // 使用人归属部门
    var useStateCode:String? = "", // 使用状态代码
    var useStateName:String? = "", // 使用状态名称
    var vehicleActvirType:String? = "",
    var vehicleBrandCode:String? = "", // 车辆品牌代码
    var vehicleBrandName:String? = "",
    var vehicleCategoryCode:String? = "",
    var vehicleCategoryName:String? = "", // 车辆品类名称
    var vehicleColor:String? = "",
    var vehicleFactoryArea:String? = "",
    var vehicleId:Int = 0,
    var vehicleInColor:String? = "",
    var vehicleIndexId:String? = "",
    var vehicleLicense:String? = "", // 车牌号
    var vehicleLicenseColor:String? = "",
    var vehicleModelCode:String? = "",
    var vehicleModelName:String? = "",
    var vehicleOldYear:String? = "",
    var vehicleProperty:String? = "",
    var vehiclePurpose:String? = "",
    var vehicleSerialNo:String? = "",
    var vehicleStatus:Int = 0,
    var vehicleStatusName:String? = "",
    var vehicleUsePurposeCode:String? = "",
    var vehicleUsePurposeName:String? = "",
    var vehicleVin:String? = "",
    var xinchetoubaoStatusCode:String? = "",
    var xinchetoubaoStatusName:String? = "",
    var xiuliStatusCode:String? = "",
    var xiuliStatusName:String? = "",
    var yearcheckDate:String? = "",
    var yearcheckLastAlertTime:String? = "",
    var yearcheckNextDate:String? = "",
    var yearcheckStatus:Int = 0,
    var yearcheckStatusName:String? = "",
    var ywztStatusCode:String? = "",
    var ywztStatusName:String? = "",
    var zengzhishuidikouStatusCode:String? = "",
    var zengzhishuidikouStatusName:String? = ""
)
