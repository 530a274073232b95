/*
 * Trampoline activity opened by a Xiaomi notification click. Like the Huawei one, it reads the
 * "data" extra, posts EventMessageRefresh on the default EventBus, hands the string to
 * XiaomiPushDispatcher.dispatchPayload and finishes right away.
 */
package com.valronia.push.xiaomi

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.valronia.core.log.Logger
import com.valronia.push.event.EventMessageRefresh
import org.greenrobot.eventbus.EventBus

/**
 * 描述: 小米推送 跳转 Activity
 */
class XiaomiPushIntentActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger.debug(TAG, "XiaomiPushIntentActivity.onCreate")
        handleIntent(intent)
    }

    /**
     * A reused instance receives the new intent here; getIntent is not replaced, so the parameter
     * is passed on directly.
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
            XiaomiPushDispatcher.dispatchPayload(data)

        }
        // finish runs even for a null intent, so the activity never stays on screen.
        finish()
    }

    companion object {
        private const val TAG = "push_log_xiaomi"
    }
}
