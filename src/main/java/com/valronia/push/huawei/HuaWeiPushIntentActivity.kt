/*
 * Trampoline activity opened by a Huawei notification click. On create, or when a running instance
 * gets a new intent, it reads the "data" string extra, posts EventMessageRefresh on the default
 * EventBus, passes the string to HuaWeiPushDispatcher.dispatch and finishes at once.
 */
package com.valronia.push.huawei

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.valronia.core.log.Logger
import com.valronia.push.event.EventMessageRefresh
import org.greenrobot.eventbus.EventBus

/**
 * 描述: 华为推送 跳转 Activity
 */
class HuaWeiPushIntentActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger.debug(TAG, "HuwWeiPushIntentActivity.onCreate")
        handleIntent(intent)
    }

    /**
     * A reused instance gets the new intent here; getIntent is not updated, so the parameter is
     * used.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent?) {
        if (intent != null) {
            val data = intent.getStringExtra("data")
            Logger.debug(TAG, "data--$data")
            EventBus.getDefault().post(EventMessageRefresh.create())
            HuaWeiPushDispatcher.dispatch(data)
        }
        // finish runs even for a null intent, so the activity closes in every case.
        finish()
    }

    companion object {
        private const val TAG = "push_log_huawei"
    }
}
