/*
 * Keeps one lazily created WeChat API handle for the whole process and uses it to check
 * installation, check timeline support, and share a web page. shareWebpage first checks the
 * network, then runs startCallback on the main thread. It builds and sends the request on a
 * TaskExecutor worker, then posts endCallback back to the main thread.
 */
package com.valronia.share.wechat

import android.os.Handler
import android.os.Looper
import com.valronia.core.AppContextHolder
import com.valronia.core.utils.TaskExecutor
import com.valronia.core.toast.ToastUtils
import com.valronia.core.utils.NetworkUtils
import com.valronia.customer.api.download.FileDownloader
import com.valronia.share.R
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object WeChatShare {
    private var api: IWXAPI? = null
    private var appId = "YOUR_WECHAT_APP_ID"

    /**
     * Creates and registers the handle on the first call only; later calls return the same
     * instance, so registerApp runs once.
     */
    fun getApi(): IWXAPI? {
        if (api == null) {
            // 通过WXAPIFactory工厂，获取IWXAPI的实例
            api = WXAPIFactory.createWXAPI(AppContextHolder.getContext(), appId, true)

            // 将应用的appId注册到微信
            api!!.registerApp(appId)
        }

        return api
    }

    /**
     * 判断是否安装微信软件
     */
    fun isAppInstalled(): Boolean {
        val wxApi = getApi()
        return wxApi != null && wxApi.isWXAppInstalled()
    }

    /**
     * 判断微信是否支持朋友圈
     */
    fun isTimelineSupported(): Boolean {
        // Elvis binds tighter than >=, so a null handle compares as 0 and the result is false.
        return getApi()?.wxAppSupportAPI ?: 0 >= 0x21020001
    }

    /**
     * 分享网页类型
     * @param toTimeline 是否分享到朋友圈
     * @param title 分享的标题
     * @param description 分享的描述
     * @param thumbImgUrl 分享显示图片的Url
     * @param linkUrl 分享的网页链接
     */
    fun shareWebpage(toTimeline: Boolean,
                     title: String?,
                     description: String?,
                     thumbImgUrl: String?,
                     linkUrl: String?,
                     startCallback: () -> Unit = {},
                     endCallback: () -> Unit = {}): Unit {
        // With no network it shows a toast and returns before either callback runs.
        if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
            ToastUtils.showShort(R.string.text_no_network)
            return
        }
        val handler = Handler(Looper.getMainLooper())
        handler.post {
            startCallback.invoke()
        }
        TaskExecutor.getInstance().execute {
            val webpage = WXWebpageObject()
            webpage.webpageUrl = linkUrl
            val msg = WXMediaMessage(webpage)
            msg.title = title
            msg.description = description

            // 下载缩略图
            if (!thumbImgUrl.isNullOrEmpty()) {
                // The thumbnail is fetched on the worker thread; a null or empty URL leaves
                // thumbData unset.
                msg.thumbData = FileDownloader.fetchBytes(thumbImgUrl)
            }
            val req = SendMessageToWX.Req()
            req.transaction = appendTimestamp("webpage")
            req.message = msg
            req.scene = if (toTimeline) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
            getApi()?.sendReq(req)
            // Posted only after sendReq returns, and also when getApi() is null; if anything above
            // throws, endCallback never runs.
            handler.post {
                endCallback.invoke()
            }
        }
    }

    /**
     * A null prefix yields the bare millis, such as "1234" at time 1234; otherwise prefix and
     * millis are joined, such as "webpage1234".
     */
    private fun appendTimestamp(prefix: String?): String {
        if (prefix == null) {
            return System.currentTimeMillis().toString()
        }
        return prefix + System.currentTimeMillis()
    }
}
