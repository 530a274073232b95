/*
 * Receives WeChat SDK callbacks. onCreate takes the shared IWXAPI from WeChatShare and hands the
 * launching intent to handleIntent, with this activity as the handler, and onNewIntent does the
 * same when a running instance is reused. Requests are ignored, and any response closes the
 * activity.
 */
package com.valronia.staff.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.valronia.core.log.Logger
import com.valronia.share.wechat.WeChatShare
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

class WXEntryActivity : Activity(), IWXAPIEventHandler {

    private var wxApi: IWXAPI? = null

    companion object {
        private const val TAG = "WXEntryActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        wxApi = WeChatShare.getApi()
        wxApi?.handleIntent(intent,this)
    }

    override fun onNewIntent(intent: Intent?) {
        Logger.info(TAG, "WXPayEntryActivity#onNewIntent")
        super.onNewIntent(intent)
        // Replaces the stored intent so that getIntent returns the newest one.
        setIntent(intent)
        wxApi?.handleIntent(intent, this)
    }

    public override fun onReq(req: BaseReq?) {
    }

    public override fun onResp(res: BaseResp?) {
        finish()
    }
}
