/*
 * Lets the presenter hand a loaded, possibly null check to the screen.
 */
package com.valronia.staff.check.returncar.show

import com.valronia.base.mvp.MvpView
import com.valronia.staff.bean.ReturnCarCheck

interface ReturnCarCheckShowView : MvpView {
    fun showCheck(check: ReturnCarCheck?)
}
