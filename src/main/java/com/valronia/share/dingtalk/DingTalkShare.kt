/*
 * Wraps a DingTalk share API handle made for the given Activity, exposes its install and
 * API-support checks, and shares a web page. The page is built as a DDWebpageMessage, placed
 * inside a DDMediaMessage with the title, content and thumbnail URL, and sent wrapped in a
 * SendMessageToDD.Req.
 */
package com.valronia.share.dingtalk

import android.app.Activity
import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory
import com.android.dingtalk.share.ddsharemodule.IDDShareApi
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD

class DingTalkShare(private val activity: Activity) {
    /**
     * Created once, when the object is constructed, so every getter and share call on this
     * instance reuses the same handle.
     */
    private val shareApi: IDDShareApi =
        DDShareApiFactory.createDDShareApi(
            activity,
            "YOUR_DINGTALK_APP_ID",
            false
        )

    val isDingTalkInstalled: Boolean
        get() = shareApi.isDDAppInstalled

    val isApiSupported: Boolean
        get() = shareApi.isDDSupportAPI

    // 分享网页到钉钉
    fun shareWebpage(isToMobilePhone: Boolean, mTitle: String?, mContent: String?, mThumbUrl: String?, mUrl: String?) {
        val webPageObject = DDWebpageMessage()

        webPageObject.mUrl = mUrl

        val mediaMessage = DDMediaMessage()
        mediaMessage.mMediaObject = webPageObject
        // 分享标题
        mediaMessage.mTitle = mTitle
        // 分享内容
        mediaMessage.mContent = mContent
        // 缩略图
        mediaMessage.mThumbUrl = mThumbUrl

        val req = SendMessageToDD.Req()
        req.mMediaMessage = mediaMessage
        // True sends through sendReqToDing and false through sendReq; the message built above is
        // the same either way.
        if (isToMobilePhone) {
            shareApi.sendReqToDing(req)
        } else {
            shareApi.sendReq(req)
        }
    }

    companion object
}
