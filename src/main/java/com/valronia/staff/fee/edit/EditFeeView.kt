/*
 * Lets the presenter read the typed amount and note from the screen.
 */
package com.valronia.staff.fee.edit

import com.valronia.base.mvp.MvpView

interface EditFeeView: MvpView {

    val amount: String

    val note: String

}
