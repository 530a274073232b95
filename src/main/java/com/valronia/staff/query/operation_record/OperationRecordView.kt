/*
 * The contract the presenter uses to read the order number and reach the list.
 */
package com.valronia.staff.query.operation_record

import com.valronia.recycler.PagingView
import com.valronia.staff.bean.OperationRecord

interface OperationRecordView :
    PagingView<OperationRecord> {
    /**
     * A null or empty value is possible in the interface, but the activity closes before loading
     * in that case.
     */
    fun getOrderNo(): String?
}
