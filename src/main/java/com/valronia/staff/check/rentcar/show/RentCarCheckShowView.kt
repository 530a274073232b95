/*
 * Callback through which the presenter delivers a fetched check, which may be null.
 */
package com.valronia.staff.check.rentcar.show

import com.valronia.base.mvp.MvpView
import com.valronia.staff.bean.RentCarCheck

interface RentCarCheckShowView : MvpView {

	fun showCheck(check: RentCarCheck?)

}
