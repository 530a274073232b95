/*
 * Carries the full detail of one reimbursement application as a mutable Serializable bean. Its
 * string fields default to empty strings rather than null, the payer type defaults to "1", and the
 * fee amount starts at zero.
 */
package com.valronia.inspection.bean

import com.valronia.customer.api.response.PagingData

import java.io.Serializable
import java.math.BigDecimal
import java.util.ArrayList

class BeanReimbursementDetail : Serializable {
    var id:String? = ""
    var createTime:String? = ""
    var createId:String? = ""
    var createName:String? = ""
    var createBussCode:String? = ""
    var createBussName:String? = ""
    var updateTime:String? = ""
    var updateId:String? = ""
    var updateName:String? = ""
    var updateBussCode:String? = ""
    var updateBussName:String? = ""
    /**
     * Year-check records can be held as a plain list or as a PagingData page. Both start null, so
     * readers must null-check whichever one they use.
     */
    var vehicleYearcheckRecordDTOList: ArrayList<BeanReimbursementYearCheckRecord>? = null
    var vehicleYearcheckRecordDTOPage: PagingData<BeanReimbursementYearCheckRecord>? = null
    var baoxiaoApplyNo:String? = ""
    var baoxiaoApplyName:String? = ""
    var baoxiaoPayerTypeName:String? = ""
    var baoxiaoPayerType:String? = "1"
    var baoxiaoAgentId:String? = ""
    var baoxiaoAgentName:String? = ""
    var baoxiaoApplyFeeAmount:BigDecimal? = BigDecimal.ZERO
    var baoxiaoApplyStatus:String? = ""
    var baoxiaoApplyStatusName:String? = ""
    /**
     * This flag is non-null and starts false, and nothing in this class sets it.
     */
    var hasModified:Boolean = false
}
