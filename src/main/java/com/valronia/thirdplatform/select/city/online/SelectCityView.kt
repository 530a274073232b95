/*
 * Contract the city selection screen fulfils: it exposes its data-permission value, adapter and
 * status view, and takes a pinyin-wrapped city list where null means nothing to show.
 */
package com.valronia.thirdplatform.select.city.online

import com.valronia.base.mvp.MvpView
import com.valronia.core.emptyview.EmptyViewController
import com.valronia.core.utils.pinyin.CNPinyin
import com.valronia.thirdplatform.select.city.bean.BeanCity

interface SelectCityView: MvpView {

    fun getDataPermission(): Int

    fun getAdapter(): CityAdapter?

    fun getStatusView(): EmptyViewController?

    fun updateCityList(list: ArrayList<CNPinyin<BeanCity>>?)
}
