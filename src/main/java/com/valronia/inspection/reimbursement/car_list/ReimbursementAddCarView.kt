/*
 * Extends the paging view contract with the search keyword and the excluded-car string for the
 * presenter to read.
 */
package com.valronia.inspection.reimbursement.car_list

import com.valronia.recycler.PagingView
import com.valronia.inspection.bean.BeanReimbursementYearCheckRecord

/**
 * 选择添加的车辆View层
 */

interface ReimbursementAddCarView : PagingView<BeanReimbursementYearCheckRecord> {

    fun getSearchKeyword(): String

    fun getExcludeCars(): String

}
