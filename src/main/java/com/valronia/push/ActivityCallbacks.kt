package com.valronia.push

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.valronia.push.badge.BadgeManager

/**
 * Clears the app-icon badge whenever a screen of the app comes to the front, so pushes read while
 * the app is open leave no count behind.
 */
class ActivityCallbacks : Application.ActivityLifecycleCallbacks {

    override fun onActivityResumed(activity: Activity) {
        BadgeManager.create().updateBadge(0)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
