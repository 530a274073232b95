/*
 * Tracks whether the app has any started activity by counting onActivityStarted and
 * onActivityStopped callbacks. When the app crosses into or out of the foreground it posts a
 * FlagState event on the default EventBus, true for foreground and false for background. The state
 * lives in this singleton and is only updated once registerWith has been called with a non-null
 * application.
 */
package com.valronia.staff.main

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.valronia.core.log.Logger
import com.valronia.staff.main.event.FlagState
import org.greenrobot.eventbus.EventBus

/**
 * App前后台状态监听器
 */
object AppForegroundWatcher {

    /**
     * Starts as true so that the first activity start after registration posts a foreground event.
     */
    private var inBackground = true
    private var foregroundCount: Int = 0

    fun registerWith(application: Application?) {
        if (application == null) {
            return
        }
        application.registerActivityLifecycleCallbacks(ForegroundCallbacks())
    }

    class ForegroundCallbacks : Application.ActivityLifecycleCallbacks {

        override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {

        }

        /**
         * Switching from A to B starts B (count 2) before A stops (count 1), so no background or
         * foreground event is posted in between.
         */
        override fun onActivityStarted(activity: Activity?) {
            foregroundCount++
            if (inBackground) {
                onEnterForeground(activity)
            }
        }

        override fun onActivityResumed(activity: Activity?) {

        }

        override fun onActivityPaused(activity: Activity?) {

        }

        /**
         * Only a drop to zero, with no started activity left, counts as going to the background.
         */
        override fun onActivityStopped(activity: Activity?) {
            foregroundCount--
            if (foregroundCount == 0) {
                onEnterBackground(activity)
            }
        }

        override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {

        }

        override fun onActivityDestroyed(activity: Activity?) {

        }
    }

    private fun onEnterForeground(activity: Activity?) {
        inBackground = false
        Logger.debug("AppForegroundWatcher", "app is in Foreground")
        EventBus.getDefault().post(FlagState.create(true))
    }

    private fun onEnterBackground(activity: Activity?) {
        inBackground = true
        Logger.debug("AppForegroundWatcher", "app is in Background")
        EventBus.getDefault().post(FlagState.create(false))
    }

}
