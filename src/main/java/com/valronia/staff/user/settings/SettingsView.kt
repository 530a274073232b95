/*
 * Screen callbacks the presenter uses to reload and show storage usage.
 */
package com.valronia.staff.user.settings

import com.valronia.base.mvp.MvpView

interface SettingsView : MvpView {

    fun loadStorageSize()

    fun showStorageUsed(used: String)

}
