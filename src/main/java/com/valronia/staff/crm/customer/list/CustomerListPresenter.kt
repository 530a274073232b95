/*
 * Paging presenter for customer list beans; its loadData override does nothing for any page or
 * size.
 */
package com.valronia.staff.crm.customer.list

import com.valronia.recycler.PagingPresenter
import com.valronia.staff.crm.bean.BeanCustomerList

class CustomerListPresenter: PagingPresenter<BeanCustomerList, CustomerListView>() {

    override fun loadData(page: Int, pageSize: Int) {
    }

}
