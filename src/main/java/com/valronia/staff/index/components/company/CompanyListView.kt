/*
 * Callbacks through which CompanyListPresenter reports companies, no data or a failed request.
 */
package com.valronia.staff.index.components.company

import com.valronia.base.mvp.MvpView
import com.valronia.staff.index.bean.BeanCompany

interface CompanyListView : MvpView {
    fun showCompanies(companies: ArrayList<BeanCompany>)
    fun showEmpty()
    fun showLoadError()
}
