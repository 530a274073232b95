/*
 * Lets the presenter hand a possibly null sales details bean to the screen.
 */
package com.valronia.staff.crm.details

import com.valronia.base.mvp.MvpView
import com.valronia.staff.crm.bean.BeanSalesDetails

interface SalesClueDetailsView : MvpView {
    fun showSalesDetails(details: BeanSalesDetails?)
}
