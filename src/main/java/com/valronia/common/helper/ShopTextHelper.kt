/*
 * Shows the current shop name from the stored employee info in a TextView, formatted with a string
 * resource. The view is hidden when there is no name. When the user has more than one department,
 * it adds a trailing arrow and opens shop choice on click.
 */
package com.valronia.common.helper

import android.app.Activity
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.valronia.common.R
import com.valronia.core.AppContextHolder
import com.valronia.core.EmployeeInfoStore
import com.valronia.core.UserStore

object ShopTextHelper {
    fun bindShopText(activity: Activity, tv: TextView?) {
        if (tv == null) {
            return
        }
        val employeeInfo = EmployeeInfoStore.getInstance().load()
        if (employeeInfo == null || TextUtils.isEmpty(employeeInfo.bussStructName)) {
            // The listener is cleared so a hidden view keeps no earlier handler.
            tv.visibility = View.GONE
            tv.setOnClickListener(null)
            return
        } else {
            tv.visibility = View.VISIBLE
        }
        val user = UserStore.getInstance().getUser()
        //根据用户部门，加载并设定要显示的店铺名称
        val deptList = user.employeeDepartments
        tv.setText(
            String.format(
                AppContextHolder.getString(R.string.common_current_shop_format),
                employeeInfo.bussStructName
            )
        )
        // With zero or one department, the drawable and click handler are removed, so a reused
        // view loses them.
        if (deptList != null && deptList.size > 1) {
            val drawable: Drawable = AppContextHolder.getLocalizedResources().getDrawable(R.drawable.icon_enter)
            // setCompoundDrawables uses the drawable's bounds as they are, so the bounds are set
            // to the intrinsic size first.
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            tv.setCompoundDrawables(null, null, drawable, null)
            tv.setOnClickListener(ShopChoiceClickListener(activity))
        } else {
            tv.setCompoundDrawables(null, null, null, null)
            tv.setOnClickListener(null)
        }
    }
}
