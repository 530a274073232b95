package com.valronia.staff.index.bean

/**
 * Every field is nullable but starts non-null; indexProperty and indexType default to "1" rather
 * than empty, so an unset instance already reports that code.
 */
class BeanCarIndex
{

    /** 指标ID  */
    var indexId: String? = ""

    var indexStatus: String? = ""

    /** 指标状态 先审核[0 已创建][1 生效、下发][2 申请中][3 已分配][4 失效][5 预失效] 然后经营、维护  */
    var indexStatusString: String? = ""

    /** 指标属性  */
    var indexProperty: String? = "1"

    /** 指标属性  */
    var indexPropertyString: String? = ""

    /** 指标所属城市  */
    var indexCity: String? = ""

    /** 指标所属城市Name  */
    var indexCityName: String? = ""

    /** 指标类型  */
    var indexType: String? = "1"

    /** 指标类型  */
    var indexTypeString: String? = ""

    /** 已绑定的车牌  */
    var indexLicensePlate: String? = ""

    /** 原始的车牌信息 安车车辆时 此处会有一些说明信息  */
    var originalIndexLicensePlate: String? = ""

    /** 指标的 指标编号  */
    var indexCarSerialNo: String? = ""

    /** 指标来源  */
    var indexSource: String? = ""

    /** 指标来源  */
    var indexSourceString: String? = ""

    /** 指标的实际有效期  */
    var indexActivatedRealDueDateString: String? = ""

    /** 指标的有效期  */
    var indexEffectiveDueDateString: String? = ""

    /** 隶属公司ID  */
    var indexAffiliatedEnterprisesStructId: String? = ""

    /** 隶属公司  */
    var indexAffiliatedEnterprises: String? = ""

    /** 指标确认单  */
    var indexConfirmationNote: String? = ""

    /** 指标确认单名称  */
    var indexConfirmationNoteName: String? = ""

    // Timestamps are plain Strings, so their format is never checked or parsed here.
    var createTime: String? = ""

    var createName: String? = ""

    var updateTime: String? = ""

    var updateName: String? = ""

    var companyName: String? = ""

}
