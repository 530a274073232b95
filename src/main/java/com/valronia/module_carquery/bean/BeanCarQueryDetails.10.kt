/*
 * Holds one vehicle asset's detail record as a flat set of values: finance and budget structure,
 * asset category and acquisition, depreciation figures, business-unit and store ownership, many
 * status code and name pairs, vehicle configuration, purchase and invoice data, photo URLs and
 * update times. All properties are private vars and the class body is empty, so Kotlin gives them
 * no getter or setter and nothing declared here reads or changes them after construction.
 */
package com.valronia.module_carquery.bean

/**
 * No constructor parameter has a default, so every field must be supplied when an instance is
 * built. The Double, Int, Long and Boolean fields are non-nullable and must always hold a value,
 * the String? fields may be null, and the Any? fields accept a value of any type. Most status and
 * classification data comes as a code field next to its matching name field, such as
 * shiguStatusCode and shiguStatusName, and the two are never checked against each other. Plain
 * fields and their Yy-suffixed counterparts, such as operateBussCode and operateBussCodeYy, are
 * separate values that can differ. Because this is a data class, equals, hashCode and toString
 * take in every constructor property, so two records that differ only in updateTimestamp are
 * unequal, and toString prints all fields, photo URLs included.
 */
data class BeanCarQueryDetails(
    private var accountAmount: Double,
    private var adminFinanceStructId: String?,
    private var adminFinanceStructName: String?,
    // 费用预算专项
    private var assetBudgetItem: String?,
    // 费用专项名称
    private var assetBudgetItemName: String?,
    // 资产类别编码
    private var assetCategoryCode: String?,
    // 资产类别名称
    private var assetCategoryName: String?,
    // 资产建账日期
    private var assetCreateDate: String?,
    // 资产取得方式编码
    private var assetGainCode: String?,
    // 资产取得方式名称
    private var assetGainName: String?,
    // 固定资产编号
    private var assetSerialCode: String?,
    // 标准资产名称
    private var assetStdName: String?,
    private var assetType: String?,
    private var assetTypeName: String?,
    // 隶属业务城市代码
    private var belongBussCityCodeYy: Any?,
    // 隶属业务城市名称
    private var belongBussCityNameYy: Any?,
    // 隶属业务单元CODE
    private var belongBussCode: String?,
    // 隶属业务CODE
    private var belongBussCodeYy: Any?,
    // 隶属业务单元名字
    private var belongBussName: String?,
    // 隶属业务NAME
    private var belongBussNameYy: Any?,
    private var belongStoreCityCodeYy: String?,
    // 归属所在城市名称
    private var belongStoreCityNameYy: String?,
    // 归属门店Code
    private var belongStoreCodeYy: String?,
    // 归属所在门店名称
    private var belongStoreName: String?,
    private var belongStoreNameYy: String?,
    // 隶属门店CODE
    private var belongStroeCode: String?,
    private var bussStatusCode1: String?,
    private var bussStatusCode2: String?,
    private var bussStatusCode3: String?,
    private var bussStatusCode4: String?,
    private var bussStatusCode5: String?,
    private var bussStatusName1: String?,
    private var bussStatusName2: String?,
    private var bussStatusName3: String?,
    private var bussStatusName4: String?,
    private var bussStatusName5: String?,
    // 处置过户状态编码
    private var chuzhiguohuStatusCode: String?,
    // 处置过户状态名称
    private var chuzhiguohuStatusName: String?,
    private var companyFinanceStructId: String?,
    private var companyFinanceStructName: String?,
    // 车型配置代码
    private var configpackCode: String?,
    // 车型配置名称
    private var configpackName: String?,
    // 费用承担方
    private var costBearers: Any?,
    // 设备残值率
    private var deficientRate: Double,
    // 设备折旧公式编码
    private var depreciationFormulaCode: String?,
    // 设备折旧公式名称
    private var depreciationFormulaName: String?,
    private var depreciationMonths: Int,
    // 设备折旧状态编码
    private var depreciationStateCode: String?,
    // 设备折旧状态名称
    private var depreciationStateName: String?,
    // 调拨状态编码
    private var diaoboStatusCode: String?,
    // 调拨状态名称
    private var diaoboStatusName: String?,
    // 车门数
    private var doorCount: Int,
    private var drivingLicensePhotoUrl: String?,
    // 驱动方式
    private var drivingType: String?,
    // 排放标准
    private var emissionStandard: String?,
    // 发动机号
    private var engineNum: String?,
    // 入账确认日期
    private var enterAccountDate: String?,
    // 入账凭证号
    private var enterAccountVoucherNo: String?,
    // 预暂估原值金额
    private var estimatedAccountOriginAmount: Double,
    // 预暂估残值金额
    private var estimatedDeficientAmount: Double,
    // 预暂估原值调整金额
    private var estimatedIncDecAmount: Double,
    // 预计使用期限（月）
    private var estimatedUseLimitMonth: Int,
    private var fixedPureAmount: Double,
    // 燃料类型
    private var fuelOilType: String?,
    private var fuelVolume: String?,
    private var gasbagNum: String?,
    // 变速箱类型
    private var gearboxType: String?,
    // 购置税状态编码
    private var gouzhishuiStatusCode: String?,
    // 购置税状态名称
    private var gouzhishuiStatusName: String?,
    // GPS安装状态编码
    private var gpsAnzhuangStatusCode: String?,
    // GPS安装状态名称
    private var gpsAnzhuangStatusName: String?,
    // GPS拆出状态编码
    private var gpsChaichuStatusCode: String?,
    // GPS拆出状态名称
    private var gpsChaichuStatusName: String?,
    private var gpsDeviceId: String?,
    // 资产合检状态编码
    private var hejianStatusCode: String?,
    // 资产合检状态名称
    private var hejianStatusName: String?,
    private var historyOriginAmount: Double,
    private var insertTime: String?,
    // 购车发票开票时间
    private var invoiceOpenDate: Any?,
    private var invoicePhotoUrl: String?,
    private var invoicePric: String?,
    // 是否隶属自己
    private var isBelongSelf: Boolean,
    private var isImport: Boolean,
    private var isLeaseLicense: Boolean,
    // 是否是导航
    private var isNavigation: Boolean,
    // 倒车影像
    private var isReversePortrait: Boolean,
    // 倒车雷达
    private var isReverseRadar: Boolean,
    // 是否天窗
    private var isSkylight: Boolean,
    private var kongzhiStatusCode: String?,
    private var kongzhiStatusName: String?,
    // 特许经营所属单位
    private var leaseLicenseBelongOrgName: String?,
    // 用途
    private var leasePurpose: String?,
    // 用途名称
    private var leasePurposeName: String?,
    // 保养时间设置
    private var maintainTime: Int,
    // 保养里程设置
    private var maintainMileage: Int,
    // 制造厂商编码
    private var manufacturerCode: String?,
    // 制造厂商名称
    private var manufacturerName: String?,
    // 车辆备注
    private var memo: String?,
    // 灭火器状态编码
    private var miehuoqiStatusCode: String?,
    // 灭火器状态名称
    private var miehuoqiStatusName: String?,
    private var monthlyDepreciationAmount: Double,
    private var monthlyDepreciationRate: Double,
    private var nationalStandardCode: String?,
    private var oilNo: String?,
    private var operateBussAccountSetCityCodeYy: String?,
    private var operateBussAccountSetCityNameYy: String?,
    // 实际归属业务单元地市code
    private var operateBussCityCodeYy: String?,
    // 实际归属业务单元地市name
    private var operateBussCityNameYy: String?,
    // 实际归属业务单元CODE
    private var operateBussCode: String?,
    // 实际归属业务单元CODE
    private var operateBussCodeYy: String?,
    // 实际归属业务单元名字
    private var operateBussName: String?,
    // 实际归属业务单元NAME
    private var operateBussNameYy: String?,
    private var operateStatus: Int,
    private var operateStatusName: String?,
    // 原运营目的
    private var originLeasePurpose: Any?,
    private var outputVolume: String?,
    // 载客数
    private var passengerCount: Int,
    // 采购合同
    private var purchaseContractNo: String?,
    // 车市指导价
    private var purchaseMarketPriceAmount: Double,
    private var purchaseSupplierId: Int,
    private var purchaseSupplierName: String?,
    private var purchaseTaxAmount: Double,
    // 采购类型编码
    private var purchaseType: Int,
    // 采购类型名称
    private var purchaseTypeName: String?,
    private var qualifiedPhotoUrl: String?,
    private var quantity: Int,
    private var reduceReadyAmount: Double,
    private var registerDate: String?,
    private var registryAttachPhotoUrl: String?,
    private var registryPhotoUrl: String?,
    // 维修责任保障的到期时间
    private var repairEnsureStopDate: Any?,
    private var rowNum: Any?,
    // 座位材质
    private var seatMaterial: String?,
    private var sedanCount: String?,
    // 商业险状态编码
    private var shangyexianStatusCode: String?,
    // 商业险状态名称
    private var shangyexianStatusName: String?,
    // 出险状态编码
    private var shiguStatusCode: String?,
    // 出险状态名称
    private var shiguStatusName: String?,
    private var totalDepreciationAmount: Double,
    private var unitPriceAmount: Double,
    // 修改原因
    private var updateReason: Any?,
    // 更新时间
    private var updateTime: String?,
    // 数据更新时间戳
    private var updateTimestamp: Long,
    private var useBeginDate: String?,
    // 资产使用架构ID
    private var useFinanceStructId: String?,
    // 资产使用架构名称
    private var useFinanceStructName: String?,
    // 资产在用状态编码
    private var useStateCode: String?,
    private var useStateName: String?,
    private var vehicleActvirType: String?,
    private var vehicleBrandCode: String?,
    private var vehicleBrandName: String?,
    private var vehicleCategoryCode: String?
)
