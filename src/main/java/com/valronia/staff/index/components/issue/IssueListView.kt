/*
 * Callbacks through which IssueListPresenter reports issues, no data or a failed request.
 */
package com.valronia.staff.index.components.issue

import com.valronia.base.mvp.MvpView
import com.valronia.staff.index.bean.BeanIssue

interface IssueListView : MvpView {
    fun showIssues(issues: ArrayList<BeanIssue>)
    fun showEmpty()
    fun showLoadError()
}
