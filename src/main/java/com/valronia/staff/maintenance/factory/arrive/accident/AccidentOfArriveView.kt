/*
 * View contract for the accident page; it adds nothing to MvpView.
 */
package com.valronia.staff.maintenance.factory.arrive.accident

import com.valronia.base.mvp.MvpView

interface AccidentOfArriveView : MvpView {
}
