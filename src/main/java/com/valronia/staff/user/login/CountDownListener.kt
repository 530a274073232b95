/*
 * Drives the send-code TextView through a countdown. Each tick disables it, shows the remaining
 * whole seconds and stores the remaining milliseconds on LoginActivity. Finishing stores zero and
 * re-enables the view only if the phone field holds at least 11 characters.
 */
package com.valronia.staff.user.login

import android.widget.TextView
import com.valronia.core.AppContextHolder
import com.valronia.core.utils.CountdownHelper
import com.valronia.staff.user.R

/**
 * 倒计时监听
 */
internal class CountDownListener constructor(private val view: TextView, private val activity: LoginActivity) : CountdownHelper.CountdownListener {

    override fun onTick(millisUntilFinished: Long) {
        activity.countdownSeconds = millisUntilFinished

        view.isSelected = false
        view.isEnabled = false
        view.isClickable = false
        val fmtStr = AppContextHolder.getContext().getString(R.string.login_countdown_timer_num)
        // Integer division truncates, so 59,400 ms shows as 59.
        val retStr = String.format(fmtStr, millisUntilFinished / 1000)
        view.text = retStr
    }

    override fun onFinish() {
        // Zero here is what lets the phone watcher in LoginActivity enable sending again.
        activity.countdownSeconds = 0L

        val phone = activity.getPhone()
        val length = phone.length

        if (length >= 11) {
            view.isSelected = true
            view.isEnabled = true
            view.isClickable = true
        } else {
            view.isSelected = false
            view.isEnabled = false
            view.isClickable = false
        }

        view.text = view.resources.getString(R.string.login_resend_char)
    }

}
