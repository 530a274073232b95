/*
 * Holds the id of a call record; the companion constants tag the start and end of dialing.
 */
package com.valronia.staff.crm.bean

data class BeanReportCall(
    /**
     * 通话记录的id
     */
    var callRecordId: String? = null
) {
    companion object {
        /**
         * 开始拨打
         */
        const val TAG_START_DIAL = 1

        /**
         * 停止拨打
         */
        const val TAG_END_DIAL = 2
    }
}
