/*
 * View contract for the clue presenter; it adds nothing to MvpView.
 */
package com.valronia.staff.crm.salesdynamic.exchange

import com.valronia.base.mvp.MvpView

interface CreateClueView : MvpView {
}
