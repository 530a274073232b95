package com.valronia.staff.index.bean

/**
 * 指标使用记录
 */
class CarIndexUseRecordListBean {

    /**
     * 指标来源
     */
    var indexSource: String? = ""

    /**
     * 申请单id
     */
    var carIndexApplicationId: String? = ""

    /**
     * 地区
     */
    var indexCity: String? = ""

    /**
     * 绑定的车牌
     */
    var bindLicensePlate: String? = ""

    /**
     * 是否有效
     */
    var valid: Boolean? = false

    /**
     * 指标来源文案
     */
    var indexSourceString: String? = ""

    /**
     * 指标有效截止日期文案
     */
    var indexEffectiveDueDateString: String? = ""

    /**
     * 指标id
     */
    var indexId: String? = ""

    /**
     * 指标性质
     */
    var indexProperty: String? = ""

    /**
     * 记录id
     */
    var id: String? = ""

    /**
     * 是否释放指标
     */
    var isReleased: Boolean? = false

    /**
     * 申请单名称
     */
    var applicationName: String? = ""

    /**
     * 是否未使用
     */
    var isNonUsed: Boolean? = false

    /**
     * 所属企业结构id
     */
    var indexAffiliatedEnterprisesStructId: String? = ""

    /**
     * 所属企业
     */
    var indexAffiliatedEnterprises: String? = ""

    /**
     * 绑定车辆编号
     */
    var bindCarSerialNo: String? = ""

    /**
     * 更新时间
     */
    var updateTime: String? = ""

    /**
     * 指标有效截止日期
     */
    var indexEffectiveDueDate: String? = ""

    /**
     * 绑定车辆的id
     */
    var bindCarId: String? = ""

    /**
     * 指标类型
     */
      var indexType: String? = ""

    /**
     * 创建时间
     */
    var createTime: String? = ""

    /**
     * 指标获得时间
     */
    var indexGetLicenseDate: String? = ""

    /**
     * 绑定车辆vin码
     */
     var bindCarVin: String? = ""

    /**
     * 申请单id
     */
    var applicationId: String? = ""

    /**
     * 车辆消化指标id
     */
    var carIndexId: String? = ""
}
