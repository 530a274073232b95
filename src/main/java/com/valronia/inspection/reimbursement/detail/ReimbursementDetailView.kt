/*
 * Contract for the detail screen: paged year-check records, plus showing the reimbursement detail
 * and supplying its numeric id.
 */
package com.valronia.inspection.reimbursement.detail

import com.valronia.recycler.PagingView
import com.valronia.inspection.bean.BeanReimbursementDetail
import com.valronia.inspection.bean.BeanReimbursementYearCheckRecord

interface ReimbursementDetailView : PagingView<BeanReimbursementYearCheckRecord> {

    fun showDetail(detail: BeanReimbursementDetail?)

    fun getReimbursementId(): Int?

}
