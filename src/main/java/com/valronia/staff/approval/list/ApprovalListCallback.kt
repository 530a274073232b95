package com.valronia.staff.approval.list

import androidx.fragment.app.Fragment
import com.valronia.staff.approval.list.view.ApprovalListFilterView

/**
 * One tab of the approval list (to do, handled, copied to me, mine): its page, its filter row, and
 * the filter values its presenter sends with each page request.
 */
interface ApprovalListCallback {

    fun getTitle(): String?

    fun getFragment(): Fragment

    fun bindFilterView(view: ApprovalListFilterView?)

    fun getCreatorStructCode(): String?

    fun getCreatorStaffId(): String?

    fun getApprovalTypeCode(): String?

    fun getTimeType(): String?

    fun getStartTime(): String?

    fun getEndTime(): String?

    fun getApprovalStatusCode(): String?

    fun getKeyword(): String?

    fun scrollToTop()

    /** Shows how many approvals the first page found. */
    fun showTopTip(count: Int)

    /** Whether the tab is the one on screen; only then a first-page load shows the spinner. */
    fun isPageVisible(): Boolean
}
