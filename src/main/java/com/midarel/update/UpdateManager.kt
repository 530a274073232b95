/*
 * Sends the user to an update source chosen by the app's distribution channel. The official
 * channel opens the download URL in a browser. Other channels open an app market when one of a
 * fixed table of market packages is installed, and fall back to the browser otherwise. Only
 * startUpdate is public; it calls the two PackageManager probes, which share the
 * channel-to-package table, before any intent is launched, and reports unrecoverable failures with
 * a long toast.
 */
package com.midarel.update

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import com.midarel.update.bean.UpdateInfo
import com.valronia.core.AppContextHolder
import com.valronia.core.log.Logger
import com.valronia.core.toast.ToastUtils
import com.valronia.core.utils.AppUtils.AppInfoUtil
import com.valronia.core.utils.AppUtils.IntentUtil

object UpdateManager {

    // channel name -> package of the app market for that channel
    private val marketPackages = mapOf(
        "yyb" to "com.tencent.android.qqdownloader",
        "qh360" to "com.qihoo.appstore",
        "baidu" to "com.baidu.appsearch",
        "xiaomi" to "com.xiaomi.market",
        "huawei" to "com.huawei.appmarket",
        "wandoujia" to "com.wandoujia.phoenix2",
        "zhushou91" to "com.dragon.android.pandaspace",
        "anzhuo" to "com.hiapk.marketpho"
    )

    /**
     * Returns true only when the channel has a non-empty package in the table and PackageManager
     * finds it, e.g. "xiaomi" with com.xiaomi.market present; an unknown channel such as
     * "official" or a NameNotFoundException gives false.
     */
    private fun isChannelMarketInstalled(channel: String): Boolean {
        val packageName = marketPackages[channel]
        if (!packageName.isNullOrEmpty()) {
            try {
                // Both SDK branches make the same lookup with GET_UNINSTALLED_PACKAGES, and a
                // missing package is reported through the NameNotFoundException caught below.
                val hasMarket =
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        AppContextHolder.getContext().packageManager.getApplicationInfo(
                            packageName,
                            PackageManager.GET_UNINSTALLED_PACKAGES
                        )
                    } else {
                        AppContextHolder.getContext().packageManager.getApplicationInfo(
                            packageName,
                            PackageManager.GET_UNINSTALLED_PACKAGES
                        )
                    } != null
                Logger.info(
                    "UpdateManager",
                    "hasChannelMarket? $hasMarket::$channel ,$packageName"
                )

                return hasMarket
            } catch (e: PackageManager.NameNotFoundException) {
                return false
            }
        }
        return false
    }

    /**
     * Scans the table in map order and reports whether any one of the eight market packages is
     * found, whatever the current channel is.
     */
    private fun hasAnyMarketInstalled(): Boolean {
        marketPackages.forEach { entry ->
            try {
                // A NameNotFoundException for one market is swallowed so the scan moves on; false
                // comes only after every lookup has failed.
                val hasMarket =
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        AppContextHolder.getContext().packageManager.getApplicationInfo(
                            entry.value,
                            PackageManager.GET_UNINSTALLED_PACKAGES
                        )
                    } else {
                        AppContextHolder.getContext().packageManager.getApplicationInfo(
                            entry.value,
                            PackageManager.GET_UNINSTALLED_PACKAGES
                        )
                    } != null
                Logger.info(
                    "UpdateManager",
                    "hasMarket? $hasMarket::${entry.key} ,${entry.value}"
                )

                if (hasMarket)
                    // This return sits inside an inline forEach lambda, so it exits
                    // hasAnyMarketInstalled at once instead of just skipping to the next entry.
                    return true
            } catch (e: PackageManager.NameNotFoundException) {
                //ignore
            }
        }
        return false
    }

    /**
     * The market route uses the generic market intent from AppInfoUtil, not the channel's own
     * package, so the channel only decides whether a market is tried at all.
     */
    fun startUpdate(activity: Activity, info: UpdateInfo) {
        val channel = AppContextHolder.getChannel()
        // The official channel skips market detection entirely and opens the download URL straight
        // away.
        if ("official" == channel) {
            val success = IntentUtil.openUrl(activity, info.downloadUrl)
            if (!success) {
                ToastUtils.showLong(R.string.update_failed_by_browser)
            }
            Logger.info("UpdateManager", "official download is open success:$success")
            return
        }

        // Both probes run before the test, so the full table scan happens even when the channel's
        // own market was already found.
        val channelInstalled = isChannelMarketInstalled(channel)
        val anyMarketInstalled = hasAnyMarketInstalled()
        if (channelInstalled || anyMarketInstalled) {
            val opened = IntentUtil.openMarket(
                activity,
                AppInfoUtil.getMarketIntent(AppContextHolder.getContext())
            )
            Logger.info("UpdateManager", "market is install,$channel market open result:$opened")
            // When the market intent fails, the browser is tried next; an empty download URL ends
            // here with no toast and nothing opened.
            if (!opened) {
                val download = info.downloadUrl
                Logger.info("UpdateManager", "market is install,$channel update by browser, url:$download")
                if (!download.isNullOrEmpty()) {
                    val success = IntentUtil.openUrl(activity, download)
                    Logger.info(
                        "UpdateManager",
                        "market is install,$channel update by browser, success? $success"
                    )
                    if (!success) {
                        ToastUtils.showLong(R.string.update_failed)
                    }
                }
            }
        } else {
            // No listed market is installed, so the browser is the only route, and an empty URL
            // again ends without any message.
            val downloadUrl: String? = info.downloadUrl
            if (!downloadUrl.isNullOrEmpty()) {
                val update = IntentUtil.openUrl(activity, downloadUrl)
                Logger.info(
                    "UpdateManager",
                    "not install market,$channel update by browser, success? $update"
                )
                if (!update) {
                    ToastUtils.showLong(R.string.update_failed_by_browser)
                }
            }
        }
    }
}
