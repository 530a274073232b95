/*
 * Contract that the invite presenter uses to drive the screen.
 */
package com.valronia.staff.invite

import com.valronia.base.mvp.MvpView
import com.valronia.staff.bean.ShareInfo

interface InviteView : MvpView {

    fun showShareInfo(data: ShareInfo)
    fun showSaveButton()
    fun hideSaveButton()
}
