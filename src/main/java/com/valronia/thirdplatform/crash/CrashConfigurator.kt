/*
 * Sets up Bugly crash reporting. A user strategy carries the channel, version code and package
 * name, and uploads are enabled only when the current process name equals the package name, that
 * is, in the main process. Debuggable builds choose the debug app id and turn on Bugly's debug
 * mode.
 */
package com.valronia.thirdplatform.crash

import com.valronia.core.AppContextHolder
import com.valronia.core.utils.AppUtils.AppInfoUtil
import com.tencent.bugly.crashreport.CrashReport

@Suppress("MemberVisibilityCanBePrivate")
object CrashConfigurator {
  private val appId = if (AppContextHolder.isDebuggable()) "BUGLY_DEBUG_APP_ID" else "BUGLY_RELEASE_APP_ID"

  fun initCrashReport() {
    val context = AppContextHolder.getContext()
    val userStrategy = CrashReport.UserStrategy(context)
    userStrategy.setAppChannel(AppContextHolder.getChannel())
    userStrategy.setAppVersion("${AppInfoUtil.versionCode(AppContextHolder.getContext())}")
    userStrategy.setAppPackageName(AppInfoUtil.packageName(context))
    userStrategy.setUploadProcess(AppInfoUtil.processName(context) == AppInfoUtil.packageName(context))
    CrashReport.initCrashReport(context, appId, AppContextHolder.isDebuggable(), userStrategy)
  }
}
