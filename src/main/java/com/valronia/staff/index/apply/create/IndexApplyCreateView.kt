package com.valronia.staff.index.apply.create

import com.valronia.base.mvp.MvpView
import com.valronia.staff.index.bean.BeanIndexApplyDetail

/**
 * View for the create and edit forms. showDetail and onSaveSuccess default to no-ops, while
 * onSaveFailure and showEmpty must be implemented.
 */
interface IndexApplyCreateView : MvpView {
    open fun showDetail(detail: BeanIndexApplyDetail) {}
    open fun onSaveSuccess() {}
    fun onSaveFailure()
    fun showEmpty()
}
