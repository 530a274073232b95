/*
 * Hosts the customer list screen; it only inflates its layout and adds no behaviour of its own.
 */
package com.valronia.staff.crm.customer.list

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.valronia.staff.crm.R

class CustomerListActivity :AppCompatActivity(){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.crm_activity_customer_list)
    }
}
