/*
 * Shows or hides the loading dialog only when the activity is a BaseActivity. For null or any
 * other activity both calls do nothing, so the selectors can call them without checks.
 */
package com.valronia.staff.assets.select.dict

import androidx.appcompat.app.AppCompatActivity
import com.valronia.app.contract.BaseActivity

/**
 * Loading处理工具类
 */
object LoadingHelper {

    /**
     * 显示Loading（如果可用）
     */
    fun showLoading(activity: AppCompatActivity?) {
        if (activity != null && activity is BaseActivity) {
            activity.showLoadingDialog(true)
        }
    }

    /**
     * 隐藏Loading（如果可用）
     */
    fun hideLoading(activity: AppCompatActivity?) {
        if (activity != null && activity is BaseActivity) {
            activity.hideLoading()
        }
    }
}
