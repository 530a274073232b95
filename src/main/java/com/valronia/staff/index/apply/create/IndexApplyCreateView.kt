package com.valronia.staff.index.apply.create

import com.valronia.base.mvp.MvpView
import com.valronia.staff.index.bean.BeanIndexApplyDetail

/**
 * View for the create and edit forms. showDetail and showEmpty default to no-ops, while
 * onSaveSuccess and onSaveFailure must be implemented.
 */
interface IndexApplyCreateView : MvpView {
    open fun showDetail(detail: BeanIndexApplyDetail) {}
    fun onSaveSuccess()
    fun onSaveFailure()
    open fun showEmpty() {}
}
