/*
 * Helpers for approval screens. One joins a name and a note in full-width parentheses; the other
 * opens a URL in the web view route after appending the user's token, the platform, the device
 * type and the app version.
 */
package com.valronia.staff.approval.list

import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.core.AppContextHolder
import com.valronia.core.UserStore
import com.valronia.core.utils.AppUtils

/**
 * 审批URL帮助类
 */
object ApprovalUrlHelper {


    fun formatNameWithParens(baseName: String?, clarifySpecialDate: String?): String {
        // Nulls are interpolated as the text "null"; for example, ("Leave", "half day") gives
        // "Leave（half day）".
        return "$baseName（$clarifySpecialDate）"
    }

    /**
     * 打开WebView
     */
    fun openWebView(url: String?, approval_list_apply_title: String?) {
        val appendAppToken = appendAppToken(url)
        // The route gets url, title and a fixed refresh_flag. The url is empty when appendAppToken
        // rejected the input.
        ARouter.getInstance().build("/thirdplatform/webview")
                .withString("url", appendAppToken)
                .withString("title", approval_list_apply_title)
                .withString("refresh_flag", "refresh_approval_page")
                .navigation()
    }

    private fun appendAppToken(url: String?): String {
        // A null or empty URL yields an empty string with no parameters added.
        if (url == null || TextUtils.isEmpty(url)) {
            return ""
        }
        val builder = StringBuilder(url)
        // Without "?" the parameters start a new query. Otherwise they are joined with "&", added
        // only if the URL does not already end in one, so "page?x=1" becomes "page?x=1&appToken="
        // followed by the token and the rest.
        return if (!url.contains("?")) {
            builder.append("?")
                    .append("appToken=")
                    .append(UserStore.getInstance().token2)
                    .append("&sourceForm=Android")
                    .append("&deviceType=")
                    .append("1")
                    .append("&shortVersion=")
                    .append(AppUtils.AppInfoUtil.getVersionName(AppContextHolder.getContext()))
                    .toString()
        } else {
            if (!url.endsWith("&")) {
                builder.append("&")
            }
            builder.append("appToken=").append(UserStore.getInstance().token2)
                    .append("&sourceForm=Android")
                    .append("&deviceType=")
                    .append("1")
                    .append("&shortVersion=")
                    .append(AppUtils.AppInfoUtil.getVersionName(AppContextHolder.getContext()))
                    .toString()
        }
    }


}
