/*
 * Holds one record of a car index bound to a vehicle and an application; every property is a
 * nullable string that starts empty rather than null.
 */
package com.valronia.staff.index.bean

/**
 * Dates here are plain strings, so this class does no parsing or format check.
 */
class BeanCarIndexUseRecord
{

    /** 绑定的车牌  */
    var bindLicensePlate: String? = ""

    /** 绑定的车辆VIN  */
    var bindCarVin: String? = ""

    /** 绑定的车辆汽车编号  */
    var bindCarSerialNo: String? = ""

    /** 经营申请单ID  */
    var applicationId: String? = ""

    /** 经营申请单名称  */
    var applicationName: String? = ""

    /** 指标激活日期  */
    var indexActivatedDate: String? = ""

    /** 指标发证日期  */
    var indexGetLicenseDate: String? = ""

    /** 公司名称  */
    var indexAffiliatedEnterprises: String? = ""

    /** 公司ID  */
    var indexAffiliatedEnterprisesStructId: String? = ""

    /** 操作时间  */
    var createTime: String? = ""

}
