/*
 * Paging presenter for BeanCustomerContactsList items that drives a CustomerContactsListView
 * through PagingPresenter's loadData(page, pageSize) hook.
 */
package com.valronia.staff.crm.customer.contacts.list

import com.valronia.recycler.PagingPresenter
import com.valronia.staff.crm.bean.BeanCustomerContactsList

/*
    Presenter
 */
class CustomerContactsListPresenter : PagingPresenter<BeanCustomerContactsList, CustomerContactsListView>() {
    override fun loadData(page: Int, pageSize: Int) {

    }
}
