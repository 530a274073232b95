package com.valronia.staff.index.bean

/**
 * Every property is mutable and nullable. Counts start as null, most others as "" or false, so
 * readers must handle null as well as the defaults.
 */
class CarIndexApplicationBean {
// 未运营数量  运营数量  车辆总数  公司名称  是否显示删除
    var nonOperatingStatusNum: Int? = null
    var operatingStatusNum: Int? = null
    var vehicleCount: Int? = null
    var companyName: String? = ""
    var isShowDeleteButton: Boolean? = false

    // 用车类型  1-服务公共交通 2-货运运输
    var useType: String? = "1"
    var applicationNum: String? = ""
    var isShowSubmitReview: Boolean? = false
    var updateId: String? = ""
    var applicationStatus: String? = ""
    var useTypeStr: String? = ""
    var applicationIndexCityName: String? = ""
    var indexTypeStr: String? = ""
    var isShowEditButton: Boolean? = false


    // 主键id
    var id: String? = ""
    // 发放指标城市  城市地址
    var applicationIndexCity: String? = ""

    // 部属部分  部属名字
    var applicationIndexStructName: String? = ""

    // 修改时间  修改人
    var updateTime: String? = ""
    var updateName: String? = ""

    // 公司id
    var companyId: String? = ""
    /**
     * Starts at "1", like useType, so an unset bean already reports type 1.
     */
    var indexType: String? = "1" // 经营类型 1-巡游车  2-网络预约车
    var indexTotalNum: String? = ""

    // 创建时间  创建人id
    var createTime: String? = ""
    var createId: String? = ""
    var billNumber: String? = ""


    var applicationStatusStr: String? = "" // 状态 申请状态 0-待审核 1-通过 2-不通过
    var applicationIndexStructId: String? = ""
    var createName: String? = ""
}
