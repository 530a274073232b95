/*
 * Callback contract that lets DistributionPresenter report a successful distribution or transfer.
 */
package com.valronia.staff.crm.clue.distribution

import com.valronia.base.mvp.MvpView

interface DistributionView : MvpView {

    fun onDistributeSuccess()
}
