/*
 * Declares what ClueListPresenter reads from its screen: filter values for each page request, a
 * flag for the one-time menu-button request, and callbacks for refresh, the create entry and call
 * results.
 */
package com.valronia.staff.crm.clue.list

import com.valronia.recycler.PagingView
import com.valronia.staff.crm.bean.BeanClueList
import com.valronia.staff.crm.bean.BeanReportCall

interface ClueListView: PagingView<BeanClueList> {

    fun getCreateStartTime(): String?

    fun getCreateEndTime(): String?

    fun shouldLoadMenuButtons(): Boolean

    fun refreshList()

    /**
     * Called again on each first page whose first clue has the button.
     */
    fun showCreateClueEntry()

    /**
     * reportType is the value passed to reportCall; call may be null.
     */
    fun showCallResult(call: BeanReportCall?, reportType: Int)

    /**
     * The presenter sets this to false right after it starts the button request.
     */
    fun setShouldLoadMenuButtons(shouldLoad: Boolean)

    fun getStatus(): Int?

    fun getFollowStatus(): Int?

    fun getCustomerName(): String?

    fun getCreatorName(): String?

    fun getOwnerName(): String?

    fun getSearchContent(): String?

}
