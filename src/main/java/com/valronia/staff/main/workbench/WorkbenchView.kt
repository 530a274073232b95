/*
 * MVP view contract that also exposes the workbench adapter, which may be null.
 */
package com.valronia.staff.main.workbench

import com.valronia.base.mvp.MvpView

interface WorkbenchView : MvpView {
    fun getAdapter(): WorkbenchAdapter?
}
