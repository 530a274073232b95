/*
 * Launch screen that, on each start, checks and requests storage, phone-state and location
 * permissions, then checks the stored token. With a token it asks SplashPresenter to load employee
 * info. Without one it waits 2 seconds. Every path ends in navigateNext, which opens main or login
 * only while the screen is visible, then closes the page. isVisible follows onStart and onStop.
 * Pending handler4 callbacks are cleared in navigateNext and onDestroy, so the delayed jump cannot
 * fire after navigation or destruction.
 */
package com.valronia.staff.main.splash

import com.alibaba.android.arouter.facade.annotation.Route
import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.base.mvp.MvpActivity
import com.valronia.common.mainlive.MainLiveManager
import com.valronia.core.AppContextHolder
import com.valronia.core.UserStore
import com.valronia.core.permission.PermissionManager
import com.valronia.push.badge.BadgeManager
import com.valronia.staff.R

@Route(path = "/main/splash")
class SplashActivity : MvpActivity<SplashPresenter>(), SplashView {

    /**
     * Set in onStart and cleared in onStop. navigateNext opens the next screen only while this is
     * true, but closes the page either way.
     */
    private var isVisible: Boolean = false

    override fun onCreated(bundle: Bundle?) {
        // Started again from the launcher while a task already exists: drop this instance
        try {
            // All four conditions must hold: the activity is not the task root and was started by
            // a MAIN action with the LAUNCHER category.
            if (!isTaskRoot
                    && intent != null
                    && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                    && intent.action != null
                    && intent.action == Intent.ACTION_MAIN) {
                finish()
                return
            }
        } catch (e: Exception) {
        }

        setContentView(R.layout.main_activity_splash)
        MainLiveManager.clearMainLive()
    }

    override fun onStart() {
        super.onStart()
        isVisible = true
        // onStart runs each time the screen becomes visible, so the permission and token steps can
        // run more than once.
        requestAllPermission()
        BadgeManager.create().updateBadge(0)
    }

    override fun onStop() {
        isVisible = false
        super.onStop()
    }

    private fun requestAllPermission() {
        val permissions = ArrayList<String>()
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        permissions.add(Manifest.permission.READ_PHONE_STATE)
        permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION)
        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
        // The isAttached checks stop work once the activity is gone, since results arrive
        // asynchronously.
        PermissionManager.checkPermissionsAsync(this, permissions) { deniedList, allGranted ->
            if (!isAttached()) {
                return@checkPermissionsAsync
            }
            // Denied permissions are requested again. Whichever answer the user gives, the flow
            // continues to checkUserToken.
            if (!allGranted) {
                PermissionManager.requestPermissions(this, deniedList) { _, allGranted2 ->
                    if (!isAttached()) {
                        return@requestPermissions
                    }
                    if (allGranted2) {
                        checkUserToken()
                    } else {
                        checkUserToken()
                    }
                }
            } else {
                checkUserToken()
            }
        }
    }

    private fun checkUserToken() {
        val user = UserStore.getInstance().user
        // A non-empty token leads to the presenter load. Each of its three view callbacks calls
        // navigateNext.
        if (!TextUtils.isEmpty(user.token)) {
            presenter?.loadEmployeeInfo()
        } else {
            scheduleDelayedJump()
        }
    }

    private fun scheduleDelayedJump() {
        // Runs navigateNext after 2000 ms unless onDestroy or navigateNext clears handler4 first.
        handler4.postDelayed({  navigateNext() }, 2000L)
    }

    override fun onDestroy() {
        handler4.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onUserLoaded() {
        navigateNext()
    }

    override fun onUserError() {
        navigateNext()
    }

    override fun onTokenInvalid() {
        navigateNext()
    }

    private fun navigateNext() {
        if (!isAttached()) {
            return
        }
        // Removes the pending delayed jump so navigateNext cannot run a second time from the
        // handler.
        handler4.removeCallbacksAndMessages(null)
        if (isVisible) {

            // The token is read again instead of reusing checkUserToken's value, because the
            // presenter may have saved a new user or called logout in between.
            val user = UserStore.getInstance().user
            if (!TextUtils.isEmpty(user.token)) {
                AppContextHolder.navigateToMain()
            } else {
                AppContextHolder.logout()
                ARouter.getInstance().build("/user/login").navigation(this)
            }
        }
        // Runs even when the page is not visible, in which case it closes without opening another
        // screen.
        closePage()
    }
}
