/*
 * Click handler that opens the "/user/shop/choice" route through ARouter from the given activity.
 */
package com.valronia.common.helper

import android.app.Activity
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

internal class ShopChoiceClickListener(private val activity: Activity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val route = "/user/shop/choice"
        ARouter.getInstance().build(route).navigation(activity)
    }
}
