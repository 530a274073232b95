/*
 * Lets SelectCityPresenter read the filter text, select type, adapter and empty-state controller
 * from the screen, and hand back the loaded items.
 */
package com.valronia.staff.crm.salesdynamic.select

import com.valronia.base.mvp.MvpView
import com.valronia.core.emptyview.EmptyViewController
import com.valronia.staff.crm.bean.BeanCityAndDepartmentAndStaffItem

interface SelectCityView : MvpView {

    fun getFilterText(): String

    fun showCityList(cityList: ArrayList<BeanCityAndDepartmentAndStaffItem>?)

    fun getSelectType(): Int?

    fun getAdapter(): SelectCityAdapter?

    fun getEmptyViewManager(): EmptyViewController?

}
