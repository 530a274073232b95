/*
 * Shows one warning in a dialog-sized activity reached through the "/monitor/warn/dialog" route.
 * onCreate sizes the window and sets the layout, then handleIntent reads the two intent extras and
 * fills the labels through bindWarnData. It then picks one of two modes: one that closes itself,
 * driven by countdownJob, or one with two buttons handled in onClick. onNewIntent reuses the same
 * activity for a later warning and cancels any pending timer before rebinding. onDestroy cancels
 * the timer too.
 */
package com.valronia.staff.monitor.warning.dialog

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.app.contract.BaseActivity
import com.valronia.core.AppContextHolder
import com.valronia.core.utils.AppUtils.ScreenUtils
import com.valronia.mc.bean.BeanMCResponseWarnData
import com.valronia.staff.monitor.R
import kotlinx.android.synthetic.main.monitor_activity_dialog_warn.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Route(path = "/monitor/warn/dialog")
class WarningDialogActivity : BaseActivity(), View.OnClickListener {
    /**
     * Holds the pending 3000 ms close started by handleIntent. It stays null until the first
     * self-closing warning and is replaced by each later one.
     */
    private var countdownJob: Job? = null
    /**
     * Read from the intent on each handleIntent before the data check, so it changes even when the
     * data extra is missing.
     */
    private var fromWarn = false
    /**
     * The last warning read from the intent. It is null when the extra was absent or was not a
     * BeanMCResponseWarnData.
     */
    private var warnData: BeanMCResponseWarnData? = null

    companion object {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The window attributes are set before setContentView. Clearing the decor padding lets the
        // content span the chosen width: a screen width of 1080 px gives 1080 * 0.84 = 907.2,
        // stored as 907 px, and the height follows the content.
        window?.apply {
            decorView.setPadding(0, 0, 0, 0)
            val dm = attributes
            setGravity(Gravity.CENTER)
            dm.width = (ScreenUtils.getScreenWidth() * 0.84f).toInt()
            dm.height = WindowManager.LayoutParams.WRAP_CONTENT
            attributes = dm
        }
        setContentView(R.layout.monitor_activity_dialog_warn)
        tvDialogLeftButton?.setOnClickListener(this)
        tvDialogRightButton?.setOnClickListener(this)
        handleIntent(intent)
    }

    /**
     * Every branch sets visibility because onNewIntent reuses the same views for each new warning.
     * A warnTypeCode outside 1 to 5 updates only type, license and title, and the other labels
     * keep what the last warning set.
     */
    private fun bindWarnData(danger: BeanMCResponseWarnData?) {
        tv_warn_type?.text = danger?.deviceType
        tv_warn_license?.text = danger?.license
        tv_dialog_title?.text = danger?.warnType
        if (danger != null) {
            when (danger.warnTypeCode) {
                // Codes 1 and 5 show the position and format date. Codes 2 to 4 format startDate
                // instead.
                1,
                -> {
                    tv_warn_name?.visibility = View.GONE
                    tv_warn_address?.visibility = View.VISIBLE
                    tv_warn_address?.text = danger.pos
                    tv_warn_date?.text = String.format(
                        AppContextHolder.getString(R.string.monitor_warning_dialog_warn_time),
                        danger.date
                    )
                }
                2,
                -> {
                    tv_warn_name?.visibility = View.GONE
                    tv_warn_address?.visibility = View.GONE
                    tv_warn_date?.text = String.format(
                        AppContextHolder.getString(R.string.monitor_warning_dialog_signal_disappear_time),
                        danger.startDate
                    )
                }
                // Codes 3 and 4 share this layout. The name line shows the fence name for code 3
                // and warnDistance for code 4.
                3 -> {
                    tv_warn_name?.visibility = View.VISIBLE
                    tv_warn_address?.visibility = View.GONE
                    tv_warn_date?.text = String.format(
                        AppContextHolder.getString(R.string.monitor_warning_dialog_warn_start_time),
                        danger.startDate
                    )
                    tv_warn_name?.text = String.format(
                        AppContextHolder.getString(R.string.monitor_warning_dialog_fence_name),
                        danger.fenceName
                    )
                }
                4,
                -> {
                    tv_warn_name?.visibility = View.VISIBLE
                    tv_warn_address?.visibility = View.GONE
                    tv_warn_date?.text = String.format(
                        AppContextHolder.getString(R.string.monitor_warning_dialog_warn_start_time),
                        danger.startDate
                    )
                    tv_warn_name?.text = String.format(
                        AppContextHolder.getString(R.string.monitor_warning_dialog_error_mileage),
                        danger.warnDistance
                    )
                }
                5,
                -> {
                    tv_warn_name?.visibility = View.GONE
                    tv_warn_address?.visibility = View.VISIBLE
                    tv_warn_address?.text = danger.pos
                    tv_warn_date?.text = String.format(
                        AppContextHolder.getString(R.string.monitor_warning_dialog_remind_time),
                        danger.date
                    )
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Cancelling first stops a timer from the earlier warning from closing the page three
        // seconds after that warning rather than after this one.
        if (countdownJob?.isActive == true) {
            countdownJob?.cancel()
        }
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent) {
        fromWarn = intent.getBooleanExtra("key_intent_from_warn", false)
        warnData = intent.getSerializableExtra("key_intent_Warning_dialog_data") as? BeanMCResponseWarnData
        // A missing or wrongly typed extra returns here, so the buttons, the timer and the
        // outside-touch setting stay as they were.
        bindWarnData(warnData ?: return)
        // Warnings that come from a warning have no buttons. They call closePage after 3000 ms,
        // and touching outside finishes them. Otherwise the buttons are shown and an outside touch
        // is ignored.
        if (fromWarn) {
            ll_bottom?.visibility = View.GONE
            // The job runs on the main thread. GlobalScope ties it to no lifecycle, so onNewIntent
            // and onDestroy have to cancel it.
            countdownJob = GlobalScope.launch(Dispatchers.Main) {
                delay(3000)
                closePage()
            }
            setFinishOnTouchOutside(true)
        } else {
            ll_bottom?.visibility = View.VISIBLE
            setFinishOnTouchOutside(false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Keeps the delayed closePage from running after the activity is destroyed.
        if (countdownJob?.isActive == true) {
            countdownJob?.cancel()
        }
    }

    override fun onClick(v: View?) {
        // Inside run, this is the clicked View, so id is the view's id and the activity has to be
        // named explicitly for navigation.
        v?.run {
            when (id) {
                R.id.tvDialogLeftButton -> closePage()
                R.id.tvDialogRightButton ->  {
                    // Opens the "/warning/list" route before calling closePage.
                    ARouter.getInstance().build("/warning/list").navigation(this@WarningDialogActivity)
                    closePage()
                }
            }
        }
    }
}
