/*
 * Callbacks for the invoice input screen: invoice creation, loaded city data, save result and
 * error message, plus a Context getter.
 */
package com.valronia.staff.finance.invoice.input

import android.content.Context

import com.valronia.base.mvp.MvpView
import com.valronia.staff.finance.bean.CityAllData

interface InvoiceInputView: MvpView {
    fun  onInvoiceCreated()
    fun  showCityData(data: CityAllData)
    fun  onSaveResult(result: Boolean?)
    fun  showError(message: String?)
    fun  getContext(): Context

}
