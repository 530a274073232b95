/*
 * Contract the presenter uses to reach the city screen: its adapter, the list display and the
 * empty-state controller.
 */
package com.valronia.thirdplatform.select.city.nationwide

import com.valronia.base.mvp.MvpView
import com.valronia.core.emptyview.EmptyViewController
import com.valronia.core.utils.pinyin.CNPinyin
import com.valronia.thirdplatform.select.city.bean.BeanCity
import java.util.ArrayList

interface SelectCityView : MvpView {
    val adapter: CityAdapter?
    fun showCities(list: ArrayList<CNPinyin<BeanCity>>?)
    val emptyView: EmptyViewController?
}
