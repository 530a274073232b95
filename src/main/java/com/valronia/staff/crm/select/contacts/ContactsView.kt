/*
 * View contract that receives the result of reporting a call.
 */
package com.valronia.staff.crm.select.contacts

import com.valronia.base.mvp.MvpView
import com.valronia.staff.crm.bean.BeanReportCall

/**
 * 通讯录
 */
interface ContactsView : MvpView {
    fun showReportCall(beanReportCall: BeanReportCall?)
}
