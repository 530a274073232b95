/*
 * Callbacks the presenter uses to give the activity either a result or an empty state for the
 * detail and records requests.
 */
package com.valronia.staff.index.details.apply

import com.valronia.base.mvp.MvpView
import com.valronia.staff.index.bean.BeanActInstList
import com.valronia.staff.index.bean.BeanIndexApplyDetail

interface ApplyDetailsView : MvpView {

    fun showApplyDetail(data: BeanIndexApplyDetail)

    fun showActInstList(data: ArrayList<BeanActInstList>)

    fun showEmpty()

    fun showEmptyRecords()
}
