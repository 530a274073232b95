/*
 * Callbacks that tell the create page whether submitting succeeded.
 */
package com.valronia.staff.index.library.create

import com.valronia.base.mvp.MvpView

interface IndexLibraryCreateView: MvpView{

    fun onSubmitSuccess()
    fun onSubmitFailed()
}
