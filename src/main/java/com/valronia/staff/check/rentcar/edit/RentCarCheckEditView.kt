package com.valronia.staff.check.rentcar.edit

import com.valronia.base.mvp.MvpView
import com.valronia.staff.bean.RentCarCheck

/**
 * The interface Rent edit car check view.
 */
interface RentCarCheckEditView : MvpView {
    /**
     * Show check detail.
     * @param check  check
     */
    fun showCheckDetail(check: RentCarCheck?)

    /**
     * On submit success.
     */
    fun onSubmitSuccess()
}
