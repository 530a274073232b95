/*
 * Sets up the app at startup: main-live lifecycle tracking, crash reporting, the map SDK and push,
 * then clears the main-live state and registers AppForegroundWatcher. The watcher starts tracking
 * foreground and background changes from that point on.
 */
package com.valronia.staff.main

import com.valronia.common.mainlive.MainLiveManager
import com.valronia.core.BaseApplication
import com.valronia.push.IzuPushManager
import com.valronia.staff.main.main.MainActivity
import com.valronia.thirdplatform.crash.CrashConfigurator
import com.valronia.thirdplatform.map.MapSdkInitializer

class MainApplication : BaseApplication() {

    override fun onCreate() {
        super.onCreate()
        MainLiveManager.registerLifecycle(this, MainActivity::class.java)
        CrashConfigurator.initCrashReport()
        MapSdkInitializer.init(this)
        IzuPushManager.init()
        MainLiveManager.clearMainLive()
        AppForegroundWatcher.registerWith(this)
    }

    override fun shouldRegisterRouter() = false
}
