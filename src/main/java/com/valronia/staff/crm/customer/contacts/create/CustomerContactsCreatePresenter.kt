package com.valronia.staff.crm.customer.contacts.create

import com.valronia.base.mvp.BasePresenter

/**
 * present
 */
class CustomerContactsCreatePresenter : BasePresenter<CustomerContactsCreateView>() {


}
