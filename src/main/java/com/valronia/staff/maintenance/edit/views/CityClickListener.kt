/*
 * Stateless shared click handler that opens the whole-city selection route through ARouter,
 * passing business_source as 2.
 */
package com.valronia.staff.maintenance.edit.views

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 选择城市事件绑定
 */
internal object CityClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
        val postcard = ARouter.getInstance().build("/thirdplatform/select/city/whole")
        postcard.withInt("business_source", 2)
                .navigation()
    }
}
