/*
 * Stateless shared click handler that opens the tariff selection route through ARouter without
 * extra arguments.
 */
package com.valronia.staff.maintenance.edit.views

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 选择税率事件绑定
 */
internal object TariffClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
        ARouter.getInstance().build("/maintenance/select/tariff")
                .navigation()
    }
}
