/*
 * Records in the sp_main_live preference file whether an activity of one registered class is
 * alive. registerLifecycle stores that class and hooks a callback object into the application.
 * Create and destroy events for an exact class match write true or false under key_main_live, and
 * every event is logged under the HomeWatcher tag. isMainLive reads the stored flag, and
 * clearMainLive resets it directly.
 */
package com.valronia.common.mainlive

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.valronia.core.log.Logger
import com.valronia.core.prefs.NamedPrefs

object MainLiveManager {

    private const val SP_MAIN_LIVE = "sp_main_live"
    private const val KEY_MAIN_LIVE = "key_main_live"

    private var mainLive = false

    private var mainActivityClass: Class<out Activity>? = null

    /**
     * A null application returns before the class is stored. A null class matches no activity, so
     * events never write the flag. Each call registers another callback object.
     */
    fun registerLifecycle(application: Application?, activityClass: Class<out Activity>?) {
        if (application == null) {
            return
        }
        mainActivityClass = activityClass
        application.registerActivityLifecycleCallbacks(LifecycleCallbacks())
    }

    private fun componentNameOf(activity: Activity?): String? {
        return activity?.componentName?.toShortString()
    }

    private fun isMainActivityClass(activity: Activity?): Boolean {
        val cls = mainActivityClass
        // Compares runtime classes by equality, so a subclass of the registered activity does not
        // count.
        return activity != null && cls != null && activity.javaClass == cls
    }

    /**
     * Reads the preference through NamedPrefs, not the in-memory mainLive field, and gives false
     * when nothing was stored.
     */
    fun isMainLive(): Boolean {
        return NamedPrefs.of(SP_MAIN_LIVE).getBoolean(KEY_MAIN_LIVE, false)
    }

    /**
     * Resets both the field and the stored flag without waiting for the activity to be destroyed.
     */
    fun clearMainLive() {
        mainLive = false
        NamedPrefs.of(SP_MAIN_LIVE).putBoolean(KEY_MAIN_LIVE, false)
    }

    // 主 Activity 创建时记为存活，销毁时清除
    private class LifecycleCallbacks : Application.ActivityLifecycleCallbacks {
        override fun onActivityPaused(activity: Activity) {
            Logger.info("HomeWatcher", "onActivityPaused:: ${componentNameOf(activity)}")
        }

        override fun onActivityResumed(activity: Activity) {
            Logger.info("HomeWatcher", "onActivityResumed:: ${componentNameOf(activity)}")
        }

        override fun onActivityStarted(activity: Activity) {
            Logger.info("HomeWatcher", "onActivityStarted:: ${componentNameOf(activity)}")
        }

        override fun onActivityDestroyed(activity: Activity) {
            if (isMainActivityClass(activity)) {
                mainLive = false
                NamedPrefs.of(SP_MAIN_LIVE).putBoolean(KEY_MAIN_LIVE, false)
            }
            Logger.info("HomeWatcher", "onActivityDestroyed:: ${componentNameOf(activity)}")
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle?) {
            Logger.info("HomeWatcher", "onActivitySaveInstanceState:: ${componentNameOf(activity)}")
        }

        override fun onActivityStopped(activity: Activity) {
            Logger.info("HomeWatcher", "onActivityStopped:: ${componentNameOf(activity)}")
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            if (isMainActivityClass(activity)) {
                mainLive = true
                NamedPrefs.of(SP_MAIN_LIVE).putBoolean(KEY_MAIN_LIVE, true)
            }
            Logger.info("HomeWatcher", "onActivityCreated:: ${componentNameOf(activity)}")
        }
    }
}
