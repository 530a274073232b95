/*
 * The calls SelectSupplierPresenter uses to hand the supplier list or a load failure to the
 * screen.
 */
package com.valronia.staff.maintenance.select.supplier

import com.valronia.base.mvp.MvpView
import com.valronia.staff.maintenance.bean.BeanSupplierItem
import java.util.ArrayList

internal interface SelectSupplierView : MvpView{

    fun showSuppliers(data: ArrayList<BeanSupplierItem>?)

    fun showSupplierLoadFailed()
}
