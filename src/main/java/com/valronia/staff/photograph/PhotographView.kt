/*
 * Callback contract the presenter uses to report a finished save.
 */
package com.valronia.staff.photograph

import com.valronia.base.mvp.MvpView

interface PhotographView : MvpView {

    fun onSaveResult(imgUrl: String, actionType: Int)
}
