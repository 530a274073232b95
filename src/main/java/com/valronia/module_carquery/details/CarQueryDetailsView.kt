/*
 * Contract through which the presenter hands loaded vehicle details to the screen.
 */
package com.valronia.module_carquery.details

import com.valronia.base.mvp.MvpView
import com.valronia.module_carquery.bean.BeanCarQueryDetails

interface CarQueryDetailsView : MvpView {

    fun showDetails(details: BeanCarQueryDetails?)
}
