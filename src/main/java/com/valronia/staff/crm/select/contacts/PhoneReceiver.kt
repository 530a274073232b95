/*
 * Watches an outgoing call and tells a listener once that call has gone off-hook and then back to
 * idle. A NEW_OUTGOING_CALL broadcast clears the connected flag, keeps the TelephonyManager and
 * registers the phone state listener. OFFHOOK sets the flag, and the first IDLE after that calls
 * hangUp and unregisters. The listener must be set through setCallStateListener before hang-up, or
 * the callback is skipped.
 */
package com.valronia.staff.crm.select.contacts

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import com.valronia.core.log.Logger

class PhoneReceiver : BroadcastReceiver() {

    private var mCallStateListener: CallStateListener? = null

    /**
     * 通话是否已接通
     */
    private var mCallInProgress = false

    private var mTelephonyManager: TelephonyManager? = null

    override fun onReceive(context: Context, intent: Intent) {
        Logger.error("PhoneReceiver", "action---${intent.action}")
        if (intent.action == "android.intent.action.NEW_OUTGOING_CALL") {
            Logger.error("PhoneReceiver", "去电======================================")
            // Clearing the flag means idle states reported before this call goes off-hook do not
            // count as a hang-up.
            mCallInProgress = false
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
            mTelephonyManager = tm
            // If the telephony service is unavailable, nothing is registered and hangUp never
            // fires.
            tm?.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)

        }

    }

    fun setCallStateListener(mCallStateListener: CallStateListener) {
        this.mCallStateListener = mCallStateListener
    }

    private val phoneStateListener = object : PhoneStateListener() {
        override fun onCallStateChanged(state: Int, incomingNumber: String?) {
            super.onCallStateChanged(state, incomingNumber)
            when (state) {
                TelephonyManager.CALL_STATE_OFFHOOK -> {
                    // 电话接听
                    Logger.debug("PhoneReceiver", "接听")
                    mCallInProgress = true
                }

                TelephonyManager.CALL_STATE_IDLE -> {
                    // 电话挂机
                    if (mCallInProgress) {
                        Logger.debug("PhoneReceiver", "CALL_STATE_IDLE-------$incomingNumber")
                        Logger.debug("PhoneReceiver", "挂断")
                        mCallStateListener?.hangUp()
                        // Unregistering after the first completed call stops later idle states
                        // from repeating hangUp; clearing the field drops the manager until the
                        // next outgoing call.
                        mTelephonyManager?.listen(this, PhoneStateListener.LISTEN_NONE)
                        mTelephonyManager = null
                    }
                }
            }
        }
    }

    interface CallStateListener {
        //挂断电话之后回调
        fun hangUp()
    }

    companion object
}
