/*
 * Holds the reimbursement search filter choices, each unset by default.
 */
package com.valronia.inspection.bean

class BeanReimbursementScreen {

    var mReimbursementNumber:String? = null

    var mReimbursementName:String? = null

    var mApplicantName:String? = null

    var mReimbursementStatus:BeanSortCase? = null

    var mStartTime:String? = null

    var mEndTime:String? = null

    var mTimeStr:String? = null

    var mTimeLongStr:String? = null

    /**
     * Pairs an integer status with its display name and compares by value.
     */
    data class BeanSortCase(val uploadStatus: Int,
                            val sortName: String? = "")
}
