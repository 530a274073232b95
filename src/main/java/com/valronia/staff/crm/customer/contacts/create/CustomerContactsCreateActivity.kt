/*
 * Screen for creating a customer contact; it runs as an MvpActivity with a DynamicCreatePresenter
 * and takes the DynamicCreateView callbacks for config and submit success.
 */
package com.valronia.staff.crm.customer.contacts.create

import android.os.Bundle
import com.valronia.base.mvp.MvpActivity
import com.valronia.staff.crm.R
import com.valronia.staff.crm.bean.BeanDynamicConfig
import com.valronia.staff.crm.salesdynamic.create.DynamicCreatePresenter
import com.valronia.staff.crm.salesdynamic.create.DynamicCreateView

/**
 * 创建联系人界面
 */
class CustomerContactsCreateActivity : MvpActivity<DynamicCreatePresenter>(), DynamicCreateView {

    override fun showConfig(config: BeanDynamicConfig?) {
    }

    override fun showSubmitSuccess() {
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        // onCreated is the MvpActivity hook used here to set the contact-creation layout.
        setContentView(R.layout.crm_activity_customer_contacts_create)
    }
}
