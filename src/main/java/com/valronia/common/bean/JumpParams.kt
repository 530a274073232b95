/*
 * Carries the values for a jump between screens as one Serializable object that can be passed
 * whole. Every field is mutable and nullable and is set after construction.
 */
package com.valronia.common.bean

import java.io.Serializable

class JumpParams : Serializable {
    var link: String? = null
    var referer: String? = null
    var title: String? = null
    var content: String? = null
    /**
     * Starts as an empty string, while the fields above start null, so an unset field can read as
     * either.
     */
    var time: String? = ""
    var receiveVehicleCode: String? = null
    var construction_no: String? = null
    /**
     * Nullable but starting at 0, so an unset value reads 0 rather than null.
     */
    var construction_type: Int? = 0
    var vehicleLicenseTransferNo: String? = ""//过户单号
    var diaochuCompanyFinanceStructName: String? = ""//调出公司
    var diaoruCompanyFinanceStructName: String? = ""//调入公司
    var vehicleCount: Int? = 0//车辆数量
    var actualReceiverName: String? = ""//实际收车人
    var phone: String? = ""
    /**
     * Builds one line of text from the field values as they are when called.
     */
    override fun toString(): String {
        return "JumpParams(link=$link, referer=$referer, title=$title, content=$content, time=$time, receiveVehicleCode=$receiveVehicleCode, construction_no=$construction_no, construction_type=$construction_type, vehicleLicenseTransferNo=$vehicleLicenseTransferNo, diaochuCompanyFinanceStructName=$diaochuCompanyFinanceStructName, diaoruCompanyFinanceStructName=$diaoruCompanyFinanceStructName, vehicleCount=$vehicleCount, actualReceiverName=$actualReceiverName)"
    }


}
