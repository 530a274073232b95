/*
 * Hosts a WebView for a URL passed in the launching intent, sending a Referer header on the first
 * load and on later navigations when one is given. ViewClient intercepts each navigation, hands
 * tel:, market: and valronia: links to handleSpecialUrl and reloads everything else itself.
 * ChromeClient drives the progress bar, geolocation prompts and file choosing through
 * H5ChooserFileManager. AndroidInterface, exposed to scripts as "valronia", lets pages preview
 * files and images, navigate, close the page or read the token, organization and app details.
 * mPageUrl is updated on each page start, and getToken compares it with the opened URL before
 * handing out the token.
 */
package com.valronia.thirdplatform.web

import com.alibaba.android.arouter.facade.annotation.Route
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.valronia.app.contract.BaseActivity
import com.valronia.core.AppContextHolder
import com.valronia.core.OrganizationInfoStore
import com.valronia.core.UserStore
import com.valronia.core.bean.event.EventLoginStateChange
import com.valronia.core.log.Logger
import com.valronia.core.toast.ToastUtils
import com.valronia.core.utils.AppUtils.AppInfoUtil
import com.valronia.core.utils.AppUtils.IntentUtil
import com.valronia.core.widget.TopView
import com.valronia.thirdplatform.R
import com.valronia.thirdplatform.attachment.AttachmentDownloadManager
import com.valronia.thirdplatform.event.EventEmpty
import com.valronia.thirdplatform.event.EventFlag
import org.greenrobot.eventbus.EventBus

@Route(path = "/thirdplatform/webview")
class WebViewActivity : BaseActivity() {
    private var mAttachmentDownloadManager: AttachmentDownloadManager? = null

    /**
     * Set once in onCreate; getToken uses it as the reference scheme, host and port.
     */
    private var mUrl: String? = null
    /**
     * Written on the UI thread by onPageStarted and read by getToken on the JavaScript bridge
     * thread, hence volatile.
     */
    @Volatile
    private var mPageUrl: String? = null
    private var mTitle: String? = null
    /**
     * When non-empty, sent as the Referer header on the first load and on each navigation
     * ViewClient reloads.
     */
    var referer: String? = null
        private set
    /**
     * Wrapped in EventFlag when the page calls refreshPreviousPage; null means that call posts
     * nothing.
     */
    var refreshFlag: String? = null
        private set
    /**
     * Replaced on every file-chooser request, so only the latest manager receives onActivityResult
     * and answers getSelectedFileInfo.
     */
    private var mH5ChooserFileManager: H5ChooserFileManager? = null
    private var isResume: Boolean = false



    override fun getPageName(): String {
        return "WebViewActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.thirdplatform_activity_webview)
        mUrl = intent.getStringExtra("url")
        mPageUrl = mUrl
        mTitle = intent.getStringExtra("title")
        referer = intent.getStringExtra("referer")
        refreshFlag = intent.getStringExtra("refresh_flag")

        // Without a url there is nothing to show, so the activity finishes and returns before any
        // view or WebView setup.
        if (mUrl == null) {
            finish()
            return
        }
        findViewById<TopView>(R.id.top_view_web).setLeftImageClickListener {
            onBackPressed()
        }
        // A missing title extra leaves the bar title blank rather than failing.
        findViewById<TopView>(R.id.top_view_web).setTitle(mTitle ?: "")
        Logger.info(TAG, "mUrl is :$mUrl")
        findViewById<WebView>(R.id.web_view).isHorizontalScrollBarEnabled = false
        findViewById<WebView>(R.id.web_view).isVerticalScrollBarEnabled = false
        findViewById<WebView>(R.id.web_view).webViewClient = ViewClient()
        findViewById<WebView>(R.id.web_view).webChromeClient = ChromeClient()
        val webSettings = findViewById<WebView>(R.id.web_view).settings
        // Together with clearCache further down, each open fetches fresh content instead of
        // reusing cached copies.
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        webSettings.javaScriptEnabled = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            findViewById<WebView>(R.id.web_view).settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        // File access and remote content debugging follow isDebug, which the companion reads once
        // at class load.
        webSettings.allowFileAccess = isDebug
        webSettings.allowFileAccessFromFileURLs = isDebug
        webSettings.allowUniversalAccessFromFileURLs = isDebug
        if (isDebug) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
        //设置自适应屏幕

        webSettings.setSupportZoom(false)
        webSettings.builtInZoomControls = false
        webSettings.useWideViewPort = true///自适应网页宽度
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        webSettings.textZoom = 100
        webSettings.setAppCacheEnabled(false)

        //对于超出WebView的页面，settings.setUseWideViewPort(true);/ 与 webSettings.setLoadWithOverviewMode(true);/ 联合起来用效果好
        webSettings.loadWithOverviewMode = true
        webSettings.domStorageEnabled = true
        // 设置JavaScript可以 / 打开新窗口
        webSettings.javaScriptCanOpenWindowsAutomatically = true

        webSettings.setGeolocationEnabled(true) // 开启地理定位标识位为true

        webSettings.setSavePassword(false)
        webSettings.allowContentAccess = true // 是否可访问Content Provider的资源，默认值 true
        webSettings.allowFileAccess = isDebug // 是否可访问本地文件，默认值 true
        // Pages reach AndroidInterface as window.valronia; the three removals drop bridge names
        // that older system WebViews add on their own.
        findViewById<WebView>(R.id.web_view).addJavascriptInterface(AndroidInterface(), "valronia")
        findViewById<WebView>(R.id.web_view).removeJavascriptInterface("searchBoxJavaBridge_")
        findViewById<WebView>(R.id.web_view).removeJavascriptInterface("accessibility")
        findViewById<WebView>(R.id.web_view).removeJavascriptInterface("accessibilityTraversal")
        val mPbWeb = findViewById<ProgressBar>(R.id.pb_web)
        // Progress values from onProgressChanged run 0 to 100 and map straight onto this bar.
        mPbWeb?.max = 100
        findViewById<WebView>(R.id.web_view)?.clearCache(true)

        if (!mUrl.isNullOrEmpty()) {
            // The Referer header is added only when both the url and referer are non-empty;
            // otherwise a plain load runs.
            if (mUrl!=null&&mUrl!!.isNotEmpty()&&referer!=null&&referer!!.isNotEmpty()) {
                val map: MutableMap<String, String> = HashMap()
                map["Referer"] = referer!!
                findViewById<WebView>(R.id.web_view).loadUrl(mUrl, map)
            } else {
                findViewById<WebView>(R.id.web_view).loadUrl(mUrl)
            }
        }
    }





    override fun onPause() {
        isResume = false
        super.onPause()
    }

    /**
     * Back steps through WebView history first and leaves the activity only once no earlier page
     * remains.
     */
    override fun onBackPressed() {
        if (findViewById<WebView>(R.id.web_view).canGoBack()) {
            findViewById<WebView>(R.id.web_view).goBack()
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        mAttachmentDownloadManager?.release()
    }

    /**
     * Downloads are released here as well as in onDestroy, so release can be called twice for the
     * same manager.
     */
    override fun finish() {
        super.finish()
        mAttachmentDownloadManager?.release()
    }

    /**
     * Forwarded before super so the chooser manager gets the picked file; a no-op when no chooser
     * was opened.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        mH5ChooserFileManager?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Both shouldOverrideUrlLoading overloads, the string form for older Android and the request
     * form for newer, share one path: special schemes go to handleSpecialUrl, and every other URL
     * is reloaded by this client so the Referer header can be attached. Returning true in either
     * case stops the WebView from also loading the URL itself.
     */
    private inner class ViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            if (isDebug) {
                Logger.info(TAG, "WebViewActivity#shouldOverrideUrlLoading#url:$url")
            }
            if (handleSpecialUrl(url)) {
                return true
            } else {
                if (referer != null && referer?.isNotEmpty() == true) {
                    val header: MutableMap<String, String> = HashMap()
                    header["Referer"] = referer!!
                    view?.loadUrl(url, header)
                } else {
                    view?.loadUrl(url)
                }
            }
            return true
        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            if (isDebug) {
                Logger.info(TAG, "WebViewActivity#shouldOverrideUrlLoading,url:" + request?.url)
            }
            val requestUrl = request?.url?.toString()
            if (handleSpecialUrl(requestUrl)) {
                return true
            } else {
                if (referer != null && referer?.isNotEmpty() == true) {
                    val header: MutableMap<String, String> = HashMap()
                    header["Referer"] = referer!!
                    view?.loadUrl(requestUrl, header)
                } else {
                    view?.loadUrl(requestUrl)
                }
            }
            return true
        }

        /**
         * Records the URL of the page now loading; getToken checks against this value.
         */
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            mPageUrl = url
            if (isDebug) {
                Logger.info(TAG, "WebViewActivity#onPageStarted#url:$url")
            }
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            if (isDebug) {
                Logger.info(TAG, "WebViewActivity#onPageFinished#url:$url")
            }
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)
            if (isDebug) {
                Logger.info(TAG, "WebViewActivity#onReceivedError#error:$error")
            }
        }

        /**
         * Any certificate error cancels the load, so the page is not shown.
         */
        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            handler?.cancel()
        }
    }


    /**
     * Checks prefixes in the order tel:, market:, valronia: and returns true when the URL was
     * consumed, so the caller must not load it. For "tel:123" the phone intent runs and true comes
     * back; a valronia: URL posts EventEmpty and closes the page; null, empty or any other scheme
     * returns false.
     */
    private fun handleSpecialUrl(url: String?): Boolean {
        if (url == null || url.isEmpty()) {
            return false
        }
        if (url.startsWith("tel:")) {
            IntentUtil.callPhone(this, url)
            return true
        }
        if (url.startsWith("market:")) {
            IntentUtil.openMarket(this, url)
            return true
        }
        if (url.startsWith("valronia:")) {
            EventBus.getDefault().post(EventEmpty.create())
            finish()
            return true
        }
        return false
    }


    inner class ChromeClient : WebChromeClient() {
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)

        }

        /**
         * The bar hides at 100 and shows for any lower value, so a new navigation starting at,
         * say, 10 brings it back; updates are skipped once the page is not active.
         */
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            val mPbWeb = findViewById<ProgressBar>(R.id.pb_web)
            if (mPbWeb != null && isPageActive()) {
                mPbWeb.progress = newProgress
                if (mPbWeb.progress == 100) {
                    mPbWeb.visibility = View.GONE
                } else {
                    if (mPbWeb.visibility != View.VISIBLE) {
                        mPbWeb.visibility = View.VISIBLE
                    }
                }
            }
        }

        /**
         * Each path invokes the callback once: OK grants, Cancel or dismissing denies, and an
         * inactive page denies without a dialog. Retain is always false, so the choice is not
         * remembered.
         */
        override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback?) {
            if (!isPageActive()) {
                callback?.invoke(origin, false, false)
                return
            }
            AlertDialog.Builder(this@WebViewActivity)
                .setMessage(origin ?: "")
                .setPositiveButton(android.R.string.ok) { _, _ -> callback?.invoke(origin, true, false) }
                .setNegativeButton(android.R.string.cancel) { _, _ -> callback?.invoke(origin, false, false) }
                .setOnCancelListener { callback?.invoke(origin, false, false) }
                .show()
        }

        /**
         * Returning true tells the WebView the app now owns valueCallback; the new manager
         * replaces any earlier one and shows its chooser through postShowChooser.
         */
        override fun onShowFileChooser(webView: WebView?, valueCallback: ValueCallback<Array<Uri>?>?, fileChooserParams: FileChooserParams?): Boolean {
            mH5ChooserFileManager = H5ChooserFileManager(this@WebViewActivity, webView, valueCallback, fileChooserParams)
            mH5ChooserFileManager?.postShowChooser()
            return true
        }
    }

    /**
     * These methods run on the WebView bridge thread, not the UI thread. Those touching views or
     * the activity post their work through handler4 and re-check isPageActive when it runs,
     * because the page may have gone by then.
     */
    inner class AndroidInterface {
        @JavascriptInterface
        fun previewFile(urlStr: String?) {
            handler4.post {
                if (!isPageActive()) {
                    return@post
                }
                Logger.info(TAG, "#########clickAttachment")
                // Each call replaces the previous manager; only the latest one is released by
                // finish or onDestroy.
                mAttachmentDownloadManager = AttachmentDownloadManager(this@WebViewActivity, urlStr)
                mAttachmentDownloadManager?.fetchAttachmentInfo()
            }
        }

        @JavascriptInterface
        fun previewImage(urlStr: String?) {
            handler4.post {
                if (!isPageActive()) {
                    return@post
                }
                // A null or empty URL shows a toast instead of opening the image browser.
                if (urlStr == null || urlStr.isEmpty()) {
                    ToastUtils.showShort(R.string.thirdplatform_image_url_exception)
                    return@post
                }

                ARouter.getInstance().build("/order/image/single/browser").withString("key_image_url", urlStr).navigation()
            }
        }

        @JavascriptInterface
        fun close() {
            handler4.post {
                if (!isPageActive()) {
                    return@post
                }
                Logger.info(TAG, "#########close")
                finish()
            }
        }

        @JavascriptInterface
        fun refreshPreviousPage() {
            // Runs directly on the bridge thread with no active-page check; copying the field into
            // a local keeps the null check and the post on the same value.
            val flag = refreshFlag
            if (flag != null) {
                EventBus.getDefault().post(EventFlag.create(flag))
            }
        }

        @JavascriptInterface
        fun tokenInvalid() {
            handler4.post {
                if (!isPageActive()) {
                    return@post
                }
                // Logs out, broadcasts the login change, navigates to the main screen and closes
                // this page, in that order.
                AppContextHolder.logout()
                EventBus.getDefault().post(EventLoginStateChange.create(1001))
                AppContextHolder.navigateToMain(3)
                closePage()
            }
        }

        @JavascriptInterface
        fun back() {
            handler4.post {
                if (!isPageActive()) {
                    return@post
                }
                Logger.info(TAG, "#########back")
                // Unlike onBackPressed, this does nothing when there is no history, and the page
                // stays open.
                if (findViewById<WebView>(R.id.web_view)?.canGoBack() == true) {
                    findViewById<WebView>(R.id.web_view)?.goBack()
                }
            }
        }

        @JavascriptInterface
        fun getToken(): String {
            // The token is handed out only while the current page shares scheme, host and port
            // with the opened URL, with scheme and host compared case-insensitively. If a page
            // opened on host A has navigated to host B, the result is ""; a missing port reads as
            // -1 on both sides and matches. A null stored token also yields "".
            val page = Uri.parse(mPageUrl ?: "")
            val opened = Uri.parse(mUrl ?: "")
            if (!page.scheme.equals(opened.scheme, true) || !page.host.equals(opened.host, true) || page.port != opened.port) {
                return ""
            }
            return UserStore.getInstance().getToken2() ?: ""
        }

        @JavascriptInterface
        fun getOrganization():String{
            // Returns "" when the stored organization has no structCode.
            return OrganizationInfoStore.getInstance().load().structCode?:""
        }

        @JavascriptInterface
        fun logNative(msg: String?) {
            Logger.info(TAG, msg)
        }

        /**
         * Returns JSON with the chosen cached file's absolute path under "name" and its length in
         * bytes under "size", for example {"name":"/cache/a.jpg","size":2048}. It returns null
         * when no chooser ran, no file was kept, or the file no longer exists.
         */
        @JavascriptInterface
        fun getSelectedFileInfo(): String? {
            val file = mH5ChooserFileManager?.selectedImageCacheFile
            Logger.info(TAG, "getSelectedFileInfo::" + file?.absolutePath)
            if (file != null && file.exists()) {
                val date: MutableMap<String, Any?> = HashMap()
                date["name"] = file.absolutePath
                date["size"] = file.length()
                return Gson().toJson(date)
            } else {
                return null
            }

        }

        @JavascriptInterface
        fun getAppVersionCode(): Int {
            return AppInfoUtil.getVersionCode(AppContextHolder.getContext())
        }

        @JavascriptInterface
        fun clearHistory() {
            handler4.post {
                if (!isPageActive()) {
                    return@post
                }
                Logger.info(TAG, "#########clearHistory")
                findViewById<WebView>(R.id.web_view)?.clearHistory()
            }
        }

        @JavascriptInterface
        fun loadUrl(url: String?) {
            // The filter runs before posting: null, empty or anything not starting with "http"
            // (which covers http and https) is dropped. Accepted URLs load without the Referer
            // header.
            if (url == null || url.isEmpty() || !url.startsWith("http")) {
                return
            }
            handler4.post {
                if (!isPageActive()) {
                    return@post
                }
                Logger.info(TAG, "#########loadUrl::$url")
                findViewById<WebView>(R.id.web_view)?.loadUrl(url)
            }

        }

        @JavascriptInterface
        fun clearCache() {
            handler4.post {
                if (!isPageActive()) {
                    return@post
                }
                // Clears disk as well as memory cache; the page currently shown stays as it is.
                findViewById<WebView>(R.id.web_view)?.clearCache(true)
            }

        }

        @JavascriptInterface
        fun getOSType(): String {
            return "Android"
        }

    }


    companion object {
        private const val TAG = "WebViewActivity"

        /**
         * Read once when the class is first loaded, and it gates logging, file access and web
         * content debugging for every instance.
         */
        private var isDebug = false

        init {
            isDebug = AppContextHolder.isDebuggable()
        }
    }
}
