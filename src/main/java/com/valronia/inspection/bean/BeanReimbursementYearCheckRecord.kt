/*
 * Serializable record describing one vehicle's annual inspection with its fee, its dates, its
 * reimbursement and approval status, and its creator and updater. String fields default to an
 * empty string and the fee defaults to zero, so a freshly built record has no nulls until
 * something assigns them. The isSelected flag holds the selection state, and canSelect decides
 * whether the record may be selected.
 */
package com.valronia.inspection.bean

import java.io.Serializable
import java.math.BigDecimal

/**
 * 年审详情
 */
class BeanReimbursementYearCheckRecord : Serializable {
    /**
     * 年审id
     */
    var yearcheckId: String? = ""
    /**
     * 创建人id
     */
    var createId: String? = ""
    /**
     * 创建人姓名
     */
    var createName: String? = ""
    /**
     * 创建人主体code
     */
    var createBussCode: String? = ""
    /**
     * 创建人主体name
     */
    var createBussName: String? = ""
    /**
     * 创建时间
     */
    var createTime: String? = ""
    /**
     * 上次操作人id
     */
    var updateId: String? = ""
    /**
     * 上次操作人姓名
     */
    var updateName: String? = ""
    /**
     * 上次操作人主体code
     */
    var updateBussCode: String? = ""
    /**
     * 上次操作人主体name
     */
    var updateBussName: String? = ""
    /**
     * 上次操作时间
     */
    var updateTime: String? = ""

    /**
     * 车辆id
     */
    var vehicleId: String? = ""

    /**
     * Like the other identifiers here, this is a nullable string that starts out empty.
     */
    var vehicleVin: String? = ""

    /**
     * 车牌号
     */
    var vehicleLicense: String? = ""

    /**
     * 车辆序列号
     */
    var vehicleSerialNo: String? = ""

    /**
     * 车辆归属主体code
     */
    var vehicleBelongBussCode: String? = ""

    /**
     * 车辆归属主体name
     */
    var vehicleBelongBussName: String? = ""

    /**
     * 车辆运营管理主体code
     */
    var vehicleOperateBussCode: String? = ""

    /**
     * 车辆运营管理主体name
     */
    var vehicleOperateBussName: String? = ""

    /**
     * 车辆注册地区id
     */
    var companyFinanceStructId: String? = ""

    /**
     * 车辆注册地区name
     */
    var companyFinanceStructName: String? = ""

    /**
     * 车辆使用地区id
     */
    var useFinanceStructId: String? = ""

    /**
     * 车辆使用地区name
     */
    var useFinanceStructName: String? = ""

    /**
     * 首次报销管理部门id
     */
    var adminFinanceStructId: String? = ""

    /**
     * 首次报销管理部门name
     */
    var adminFinanceStructName: String? = ""

    /**
     * 年审费用
     */
    var yearcheckFeeAmount: BigDecimal? = BigDecimal.ZERO

    /**
     * 上次年审时间
     */
    var currentCheckDate: String? = ""

    /**
     * 本次年审时间
     */
    var thisCheckDate: String? = ""

    /**
     * 下次年审时间
     */
    var nextCheckDate: String? = ""

    /**
     * 上一年年审发票链接
     */
    var yearcheckInvoiceUrl: String? = ""

    /**
     * 上一年年审错照链接集合
     */
    var yearcheckPhotoUrl: String? = ""

    /**
     * 年审报销状态
     */
    var yearcheckBaoxiaoStatus: String? = ""

    /**
     * 年审审批状态
     */
    var yearcheckReviewStatus: String? = ""

    /**
     * 修改按钮显示标识
     */
    var modBtnShowFlag: String? = ""

    /**
     * 报销状态文字
     */
    var yearcheckBaoxiaoStatusText: String? = ""

    /**
     * 审批状态文字
     */
    var yearcheckReviewStatusText: String? = ""

    /**
     * 报销账户id
     */
    var baoxiaoFinanceOrgCode: String? = ""

    /**
     * 报销账户name
     */
    var baoxiaoFinanceOrgName: String? = ""

    /**
     * 是否选中
     */
    var isSelected: Boolean = false

    /**
     * Only a record with a strictly positive fee can be selected, so records with a zero, negative
     * or missing fee are excluded.
     */
    fun canSelect(): Boolean {
        // compareTo ignores scale, so 0.00 compares equal to zero and gives false, while 12.50
        // gives 1 and so true; a null fee falls back to 0 and also gives false.
        return (yearcheckFeeAmount?.compareTo(BigDecimal.ZERO) ?: 0) > 0
    }
}
