/*
 * View contract adding a duplicate-car prompt to the base MVP view.
 */
package com.valronia.staff.assets.receive.car.edit.second.save

import com.valronia.base.mvp.MvpView

interface EditSecondSaveView : MvpView {

    fun showDuplicateCar()
}
