/*
 * The calls SelectTariffPresenter uses to deliver tariffs or a load failure to the screen.
 */
package com.valronia.staff.maintenance.select.tariff

import com.valronia.base.mvp.MvpView
import com.valronia.staff.maintenance.bean.BeanTariffItem
import java.util.ArrayList

internal interface SelectTariffView : MvpView{

    fun showTariffs(data: ArrayList<BeanTariffItem>?)

    fun showTariffLoadFailed()
}
