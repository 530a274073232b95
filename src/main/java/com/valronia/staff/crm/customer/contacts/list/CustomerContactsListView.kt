package com.valronia.staff.crm.customer.contacts.list

import com.valronia.recycler.PagingView
import com.valronia.staff.crm.bean.BeanCustomerContactsList

/*
    View
 */
interface CustomerContactsListView : PagingView<BeanCustomerContactsList> {
}
