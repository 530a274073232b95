package com.valronia.staff.crm.clue.list

import com.valronia.recycler.PagingView
import com.valronia.staff.crm.bean.BeanClueList
import com.valronia.staff.crm.bean.BeanReportCall

/**
 * Getters supply the filters for each page request and may return null.
 */
interface ClueListView: PagingView<BeanClueList> {

    fun getCustomerName(): String?

    fun getCustomerPhone(): String?

    fun isFirstLoad(): Boolean

    fun refreshList()

    fun showCallEntry()

    /**
     * position is the value passed to reportCall; call may be null.
     */
    fun showCallResult(call: BeanReportCall?, position: Int)

    fun setButtonsEnabled(enabled: Boolean)

    fun getStatus(): Int?

    fun getSourceType(): Int?

    fun getCreateStartTime(): String?

    fun getKeyword(): String?

    fun getCreateEndTime(): String?

    fun getFollowUser(): String?

}
