/*
 * View contract for the customer list, a paging view of list beans.
 */
package com.valronia.staff.crm.customer.list

import com.valronia.recycler.PagingView
import com.valronia.staff.crm.bean.BeanCustomerList

interface CustomerListView: PagingView<BeanCustomerList>
