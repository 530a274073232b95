package com.valronia.staff.crm.customer.contacts.create

import com.valronia.base.mvp.MvpView

/**
 * view
 */
interface CustomerContactsCreateView : MvpView {
}
