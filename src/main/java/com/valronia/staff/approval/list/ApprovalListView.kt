/*
 * Callbacks through which ApprovalListPresenter delivers filter items or reports that there is
 * nothing to show.
 */
package com.valronia.staff.approval.list

import com.valronia.base.mvp.MvpView
import com.valronia.staff.approval.list.bean.BeanFilterItem

interface ApprovalListView : MvpView {

    /** 筛选项数据加载完毕 */
    fun onFilterItemsLoaded(data: ArrayList<BeanFilterItem>)

    fun showEmpty()

}
