/*
 * Holds one reimbursement list entry as an immutable data class. All thirteen constructor
 * properties are nullable and default to null, so an entry can be built from partial data. The
 * companion object holds fixed string codes.
 */
package com.valronia.inspection.bean

import java.util.ArrayList

/**
 * The generated equals, hashCode and copy cover every constructor property, including
 * permitButtons, whose ArrayList is compared by contents. The fee amount is a String here, unlike
 * the BigDecimal in BeanReimbursementDetail.
 */
data class BeanItemReimbursement(val id:String? = null,
                                 val createTime:String? = null,
                                 val createName:String? = null,
                                 val createBussName:String? = null,
                                 val baoxiaoApplyNo:String? = null,
                                 val baoxiaoApplyName:String? = null,
                                 val baoxiaoPayerType:String? = null,
                                 val baoxiaoPayerTypeName:String? = null,
                                 val baoxiaoAgentId:String? = null,
                                 val baoxiaoApplyFeeAmount:String? = null,
                                 val baoxiaoApplyStatus:String? = null,
                                 val baoxiaoApplyStatusName:String? = null,
                                 val permitButtons:ArrayList<String>? = null) {
    companion object{
        const val CODE_DELETE = "DELETE"
        /**
         * These codes are the strings "0" through "4", not integers, so comparing them with String
         * fields needs string equality.
         */
        const val CODE_REPEALED = "4"
        const val CODE_REJECTED = "3"
        const val CODE_PAID = "2"
        const val CODE_UNDER_APPROVAL = "1"
        const val CODE_SAVED = "0"
        const val CODE_APPROVAL = "APPROVAL"
        const val CODE_VIEW = "VIEW"
        const val CODE_EDIT = "EDIT"
    }
}
