package com.valronia.staff.finance.invoice.travels

import com.valronia.recycler.PagingView
import com.valronia.staff.finance.bean.InvoiceTravel

/**
 * 开发票-选择行程
 *
 */
interface InvoiceTravelsView : PagingView<InvoiceTravel>
