/*
 * Callbacks through which IndexLibraryEditPresenter reports load and save results to the edit
 * screen.
 */
package com.valronia.staff.index.library.edit

import com.valronia.base.mvp.MvpView
import com.valronia.staff.index.bean.BeanIndexDetail

interface IndexLibraryEditView : MvpView {

    fun showDetail(data: BeanIndexDetail)

    fun onSaveSuccess()

    fun onSaveFailed()

    fun onLoadFailed()
}
