/*
 * A process-wide holder for the Application, a debuggable flag and a router flag, filled during
 * startup by init. Because mContext is lateinit, every context-based call throws until init has
 * run. It also offers string lookup, the install channel, navigation to the main route, and a
 * logout that clears stored organization, user, employee, permission and city data and then
 * cancels all notifications.
 */
package com.valronia.core

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import com.alibaba.android.arouter.launcher.ARouter
import com.meituan.android.walle.WalleChannelReader

/**
 * Application Context Holder.
 */

object AppContextHolder {

    private lateinit var mContext: Application
    /**
     * Reads true only until init overwrites it.
     */
    private var debuggable: Boolean = true
    /**
     * Exposed to Java as isEnabled(); BaseApplication sets it from shouldRegisterRouter.
     */
    @get:JvmName("isEnabled")
    var enabled: Boolean = false

    @JvmStatic
    fun isDebuggable(): Boolean = debuggable

    @JvmStatic
    fun getContext(): Context = mContext

    val application: Application
        get() = mContext

    /**
     * A null channel from Walle falls back to "official".
     */
    fun getChannel(): String = WalleChannelReader.getChannel(getContext())?: "official"

    /**
     * Resets the application's own Resources object with a setToDefaults Configuration, so every
     * later lookup through it is affected, not only the returned value.
     */
    fun getLocalizedResources(): Resources {
            val resources = mContext.resources
            val configuration = Configuration()
            configuration.setToDefaults()
            resources.updateConfiguration(configuration, resources.displayMetrics)
            return resources
    }

    /**
     * Must run before any getter here, or the lateinit field throws.
     */
    fun init(application: Application, debuggable: Boolean) {
        this.mContext = application
        this.debuggable = debuggable
    }

    fun getString(id: Int): String {
        return mContext.getString(id)
    }

    /**
     * The action value, 1 by default, travels to the main route under key_home_action.
     */
    fun navigateToMain(action: Int = 1) {
        ARouter.getInstance()
                .build("/main/main")
                .withInt("key_home_action", action)
                .navigation()
    }

    fun logout() {
        OrganizationInfoStore.getInstance().clear()
        UserStore.getInstance().clear()
        EmployeeInfoStore.getInstance().clear()
        UserPermissionManager.getInstance().clearPermissions()
        ReceiveCarCity.clearCity()
        FunctionPermissionManager.clearCache()
        // Clears every notification this app has posted, not only those tied to the user.
        val notificationManager = getContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancelAll()
    }

}
