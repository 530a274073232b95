/*
 * Plain AppCompatActivity that shows the customer contact list layout when it is created; no
 * presenter is attached here.
 */
package com.valronia.staff.crm.customer.contacts.list

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.valronia.staff.crm.R

/*
    客户联系人列表
 */
class CustomerContactsListActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.crm_activity_customer_contacts_list)
    }
}
