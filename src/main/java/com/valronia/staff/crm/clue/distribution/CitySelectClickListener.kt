/*
 * Opens the city and department picker with intent_select_type 0, the value the distribution
 * screen's event handler filters on.
 */
package com.valronia.staff.crm.clue.distribution

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

internal object CitySelectClickListener: View.OnClickListener {

    override fun onClick(v: View?) {
        ARouter.getInstance().build("/crm/select/cityAndDepartment")
            .withInt("intent_select_type", 0)
            .navigation()
    }

}
