package com.valronia.inspection.bean

import java.io.Serializable
import java.util.ArrayList

/**
 *  @description 车牌列表中实体
 */
data class BeanItemInspection(
    val vehicleId: String? = null,//车辆id
    val vehicleVin: String? = null,//车架号
    val vehicleLicense: String? = null,//车牌号
    val vehicleColor: String? = null,//车辆颜色
    val vehicleSerialNo: String? = null, //车辆编号
    val vehicleCategoryName: String? = null, //车辆类型
    val registerDate: String? = null, //注册日期
    val vehicleProperty: String? = null,//车辆性质
    val passengerCount: Int = 0,//核定载客数
    val yearcheckFeeAmount: String? = null, // 年审费用
    val yearcheckStatus: Int = 0, // 年审状态
    val yearcheckStatusName: String? = null, // 年审状态名
    val yearcheckDate: String? = null, //（本次）年审有效期
    val thisCheckDate: String? = null, //最后一次年审日期
    val yearcheckNextDate: String? = null, //下次年审日期
    val currentCheckDate: String? = null, //（本次）年审日期
    val belongBussName: String? = null, //所属经营户
    val operateBussName: String? = null, //营运企业名称
    val operateStatusName: String? = null, //营运状态名称
    val lastYearcheckId: String? = null, //上次年审id
    val updateName: String? = null, //年审人员
    val updateTime: String? = null, //年审时间（更新时间）
    val yearCheckModStatus: String? = null, //车辆修改状态
    val permitButtons: ArrayList<String>? = null //权限列表：GOTO_CHECK 去年审; VIEW_RECORDS 查看记录;MOD_RECORD 申请修改
) : Serializable {
    /**
     * The Int codes are values of yearcheckStatus, and the String codes are the entries listed in
     * permitButtons.
     */
    companion object {
        /**
         * yearcheckStatus defaults to 0, so an item built without a status matches this code.
         */
        const val CODE_STAY_INSPECTION = 0//待年审
        const val CODE_ALREADY_INSPECTION = 1//已年审
        const val CODE_OVERDUE = 2//已逾期
        /**
         * These names must match the permitButtons entries exactly, including case, for an
         * equality check to find them.
         */
        const val CODE_GOTO_CHECK = "GOTO_CHECK" //去年审
        const val CODE_VIEW_RECORDS = "VIEW_RECORDS" //查看记录
        const val CODE_MOD_RECORD = "MOD_RECORD" //申请修改
    }
}
