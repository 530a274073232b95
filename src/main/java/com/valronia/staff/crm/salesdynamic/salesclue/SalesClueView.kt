/*
 * Callbacks through which SalesCluePresenter delivers a loaded clue detail or the create page's
 * setup data, either possibly null.
 */
package com.valronia.staff.crm.salesdynamic.salesclue

import com.valronia.base.mvp.MvpView
import com.valronia.staff.crm.bean.BeanCreateSalesClueConfig
import com.valronia.staff.crm.bean.BeanSalesClueDetail

interface SalesClueView : MvpView {

    fun onDetailLoaded(detail: BeanSalesClueDetail?)

    fun onConfigLoaded(config: BeanCreateSalesClueConfig?)

}
