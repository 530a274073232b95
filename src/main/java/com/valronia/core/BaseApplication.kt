/*
 * A base Application class. attachBaseContext fills AppContextHolder early, with the debuggable
 * flag set to false and the router flag taken from shouldRegisterRouter. onCreate then starts the
 * lifecycle manager, initializes ARouter, with logging and debug turned on only when the holder
 * reports debuggable, and sets global SmartRefreshLayout footer texts and default header and
 * footer creators.
 */
package com.valronia.core

import android.content.Context
import androidx.multidex.MultiDexApplication
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.core.utils.Stubs
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator

abstract class BaseApplication : MultiDexApplication() {

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)

        // Runs in attachBaseContext so the holder is ready before onCreate, including for content
        // providers, which start in between.
        AppContextHolder.init(this, false)
        // Calls the subclass override before the subclass's onCreate, so an override must not rely
        // on state set up there.
        AppContextHolder.enabled = shouldRegisterRouter()
    }

    override fun onCreate() {
        super.onCreate()

        // The manager gets the application through init before its onCreate runs.
        AppLifecycleManager.getInstance().init(this)
        AppLifecycleManager.getInstance().onCreate(applicationContext)

        if (AppContextHolder.isDebuggable()) {
            // Extra ARouter setup for debuggable runs.
            ARouter.openLog()
            // Both calls come before ARouter.init, the order ARouter needs for them to take
            // effect.
            ARouter.openDebug()
        }
        ARouter.init(this)
        initRefreshDefaults()

        Stubs.noOp()
    }

    private fun initRefreshDefaults() {
        // Initialize SmartRefreshLayout.
        ClassicsFooter.REFRESH_FOOTER_PULLING = getString(R.string.text_footer_pulling)
        ClassicsFooter.REFRESH_FOOTER_RELEASE = getString(R.string.text_footer_release)
        ClassicsFooter.REFRESH_FOOTER_REFRESHING = getString(R.string.text_footer_refreshing)
        ClassicsFooter.REFRESH_FOOTER_LOADING = getString(R.string.text_footer_loading)
        ClassicsFooter.REFRESH_FOOTER_FINISH = getString(R.string.text_footer_finish)
        ClassicsFooter.REFRESH_FOOTER_FAILED = getString(R.string.text_footer_failed)
        ClassicsFooter.REFRESH_FOOTER_NOTHING = getString(R.string.text_footer_nothing)

        // Static defaults used by every SmartRefreshLayout that does not set its own header or
        // footer.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(HeaderCreator)
        SmartRefreshLayout.setDefaultRefreshFooterCreator(FooterCreator)
    }

    /**
     * 结果保存在 AppContextHolder.enabled 中.
     */
    open fun shouldRegisterRouter(): Boolean {
        // Subclasses return true to enable it; it is called during attachBaseContext.
        return false
    }

    private object HeaderCreator : DefaultRefreshHeaderCreator {

        override fun createRefreshHeader(context: Context, layout: RefreshLayout): RefreshHeader {
            // Sets the layout's primary and accent colors each time a header is created for a
            // layout.
            layout.setPrimaryColorsId(R.color.colorPrimary, android.R.color.white)
            return com.scwang.smart.refresh.header.ClassicsHeader(context)
        }
    }

    private object FooterCreator : DefaultRefreshFooterCreator {

        override fun createRefreshFooter(context: Context, layout: RefreshLayout): RefreshFooter {
            // Gives the footer icon a size of 20.
            return ClassicsFooter(context).setDrawableSize(20.0f)
        }
    }

}
