/*
 * Downloads one URL into a local file on a background task, streaming it in 8 KB chunks and
 * posting start, progress and outcome to a DownloadCallback on the main thread. download checks
 * the URL and percent-encodes its last segment on the caller's thread. A worker then opens a GET
 * connection, adds headers through addHeaders and copies bytes until the stream ends or cancelAll
 * is called. The callback and the cancel flag belong to the instance, so every download started
 * from it shares them.
 */
package com.valronia.thirdplatform.attachment.download

import android.os.Handler
import android.os.Looper
import com.valronia.core.AppContextHolder
import com.valronia.core.EmployeeInfoStore
import com.valronia.core.OrganizationInfoStore
import com.valronia.core.UserStore
import com.valronia.core.utils.TaskExecutor
import com.valronia.core.utils.AppUtils.AppInfoUtil
import com.valronia.core.utils.AppUtils.ScreenUtils
import com.valronia.core.utils.common.CloseableUtils
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection
import java.net.URLEncoder
import javax.net.ssl.HttpsURLConnection

class AttachmentDownloader {

    /**
     * Bound to the main looper, so every callback posted from the worker runs on the UI thread.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())
    private var callback: DownloadCallback? = null
    /**
     * Only ever set to true here. After cancelAll, a later download on this instance reads its
     * first chunk, writes nothing, and reports onCancel.
     */
    private var cancelled: Boolean = false

    fun setDownloadCallback(callback: DownloadCallback?) {
        this.callback = callback
    }

    fun cancelAll() {
        cancelled = true
    }

    /**
     * Returns at once. URL errors go to onError with code 1 directly on the calling thread, so set
     * the callback before calling this.
     */
    fun download(url: String?, file: File) {
        if (url.isNullOrEmpty() || url?.startsWith("http") != true) {
            callback?.onError(1, null)
            return
        }
        // Only the part after the last '/' is URL-encoded
        val index = url?.lastIndexOf("/") ?: -1
        // Rejects a URL whose last slash is its final character, since there would be no file
        // segment to encode.
        if (index <= 0 || index + 1 >= url?.length ?: 0) {
            callback?.onError(1, null)
            return
        }
        val urlRoot = url?.substring(0, index + 1) ?: ""
        val urlFile = url?.substring(index + 1) ?: ""
        if (urlRoot.isEmpty() || urlFile.isEmpty()) {
            callback?.onError(1, null)
            return
        }

        val urlEncoded = URLEncoder.encode(urlFile, "UTF-8")
        // URLEncoder uses form encoding, which turns spaces into '+'. Swapping '+' for %20 keeps
        // the segment valid in a path, so 'a b.pdf' becomes 'a%20b.pdf'.
        val fullUrl = "$urlRoot${urlEncoded.replace("+", "%20")}"
        TaskExecutor.getInstance().execute(object : Runnable {
            override fun run() {
                val urlConnection = URL(fullUrl).openConnection()
                if (urlConnection is HttpURLConnection) {
                    urlConnection.requestMethod = "GET"
                } else if (urlConnection is HttpsURLConnection) {
                    urlConnection.requestMethod = "GET"
                }
                // Allows 15 seconds for connecting and 15 for each read; a timeout throws and ends
                // in onError with code 2.
                urlConnection.connectTimeout = 15000
                urlConnection.readTimeout = 15000
                urlConnection.doInput = true
                urlConnection.addRequestProperty("Referer", "https://portal.example")
                addHeaders(urlConnection)

                var inputStream: InputStream? = null
                var os: FileOutputStream? = null
                try {
                    // Getting the stream sends the request, so a failed connection or an HTTP
                    // error status throws here.
                    inputStream = urlConnection.inputStream
                    os = FileOutputStream(file)
                    // contentLength is -1 when the server sends no length, so onStart and
                    // onProgress may then receive -1 as the total.
                    val totalSize = urlConnection.contentLength.toLong()
                    handler.post(object : Runnable {
                        override fun run() {
                            callback?.onStart(totalSize)
                        }
                    })
                    val buffer = ByteArray(1024 * 8)
                    var counts: Int
                    var downloadSize: Int = 0
                    // read returns -1 at end of stream, which ends the loop; the cancel flag is
                    // checked only between chunks.
                    counts = inputStream.read(buffer)
                    while (counts > 0 && !cancelled) {
                        downloadSize += counts
                        // Copied into a val so each posted runnable reports the count at its own
                        // chunk, not the running total at the time it runs.
                        val finalDownloadSize = downloadSize
                        os.write(buffer, 0, counts)
                        handler.post(object : Runnable {
                            override fun run() {
                                callback?.onProgress(totalSize, finalDownloadSize.toLong())
                            }
                        })
                        counts = inputStream.read(buffer)
                    }
                    os.flush()
                    handler.post(object : Runnable {
                        override fun run() {
                            // The flag is read when this runnable runs, so cancelAll called after
                            // the last chunk but before this runs still yields onCancel, with the
                            // file fully written.
                            if (cancelled) {
                                callback?.onCancel()
                            } else {
                                callback?.onSuccess()
                            }
                        }
                    })
                    if (urlConnection is HttpURLConnection) {
                        urlConnection.disconnect()
                    } else if (urlConnection is HttpsURLConnection) {
                        urlConnection.disconnect()
                    }
                } catch (e: Exception) {
                    // Any failure after the worker starts is reported as code 2 with its
                    // exception; bytes already written stay in the file.
                    handler.post(object : Runnable {
                        override fun run() {
                            callback?.onError(2, e)
                        }
                    })
                } finally {
                    CloseableUtils.closeInputStream(inputStream)
                    CloseableUtils.closeOutputStream(os)
                }
            }
        })
    }

    /**
     * Optional headers (device id, IMEI, session token, store id, struct code) are sent only when
     * non-empty, and the struct code goes out under two header names.
     */
    private fun addHeaders(urlConnection: URLConnection) {
        urlConnection.addRequestProperty("IZU-APP-VERSION", AppInfoUtil.getVersionName(AppContextHolder.getContext()))
        urlConnection.addRequestProperty("IZU-APP-SHORTVERSION",
                AppInfoUtil.getVersionCode(AppContextHolder.getContext()).toString())
        urlConnection.addRequestProperty("IZU-DEVICE-TYPE", "1")
        urlConnection.addRequestProperty("IZU-DEVICE-BRAND", ScreenUtils.brand())
        urlConnection.addRequestProperty("IZU-DEVICE-MODEL", ScreenUtils.model())
        urlConnection.addRequestProperty("IZU-DEVICE-OS-TYPE", "1")
        urlConnection.addRequestProperty("IZU-DEVICE-OS-VERSION", ScreenUtils.osVersion())
        urlConnection.addRequestProperty("IZU-DEVICE-CHANNEL", AppContextHolder.getChannel())
        val deviceId = ScreenUtils.deviceId(AppContextHolder.getContext())
        // trim with it <= ' ' strips spaces and control characters, so an id made only of
        // whitespace is not sent.
        if (deviceId != null && deviceId.trim { it <= ' ' }.isNotEmpty()) {
            urlConnection.addRequestProperty("IZU-DEVICE-ID", deviceId)
        }
        val imei = ScreenUtils.imei(AppContextHolder.getContext())
        if (imei != null && imei.trim { it <= ' ' }.isNotEmpty()) {
            urlConnection.addRequestProperty("IZU-DEVICE-IMEI-IDFA", imei)
        }
        val token2 = UserStore.getInstance().token2
        if (!token2.isNullOrEmpty()) {
            urlConnection.addRequestProperty("IZU-SESSION-TOKEN", token2)
        }
        urlConnection.addRequestProperty("IZU-I18N", ScreenUtils.language(AppContextHolder.getContext()))
        val bussStructId2 = EmployeeInfoStore.getInstance().bussStructId2
        if (!bussStructId2.isNullOrEmpty()) {
            urlConnection.addRequestProperty("IZU-SESSION-STORE-ID", bussStructId2)
        }
        val structCode = OrganizationInfoStore.getInstance().structCode
        if (!structCode.isNullOrEmpty()) {
            urlConnection.addRequestProperty("IZU-DEFAULT-STRUCT-CODE", structCode)
            urlConnection.addRequestProperty("IZU-CRM-STRUCT-CODE", structCode)
        }
    }

    /**
     * Every method runs on the main thread except onError with code 1, which download calls on the
     * caller's thread.
     */
    interface DownloadCallback {
        fun onStart(totalSize: Long)

        fun onProgress(total: Long, download: Long)

        fun onSuccess()

        fun onCancel()

        fun onError(errorCode: Int, error: Throwable?)
    }

    companion object

}
