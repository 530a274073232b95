/*
 * View contract for city loading; the presenter passes null for every outcome other than success.
 */
package com.valronia.staff.assets.select.city

import com.valronia.base.mvp.MvpView
import com.valronia.staff.assets.bean.BeanCityItem

interface CityListView : MvpView {

    fun onCitiesLoaded(cities: ArrayList<BeanCityItem>?)

}
