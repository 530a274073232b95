/*
 * Contract the presenter uses to deliver a loaded detail or report failure.
 */
package com.valronia.staff.index.details.index

import com.valronia.base.mvp.MvpView
import com.valronia.staff.index.bean.BeanIndexDetail

interface IndexDetailsView : MvpView {
    fun showDetails(data: BeanIndexDetail)
    fun showLoadError()
}
