/*
 * Downloads a URL's whole response body into memory with a blocking OkHttp GET and returns the
 * bytes, or null when it fails.
 */
package com.valronia.customer.api.download

import com.valronia.core.log.Logger
import com.valronia.core.utils.common.CloseableUtils
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.util.concurrent.TimeUnit

object FileDownloader {

    /**
     * Blocks the calling thread, so it must run off the main thread. Any Exception is logged and
     * turned into null. The status code is not examined, so any response that has a body yields
     * that body's bytes.
     */
    fun fetchBytes(url: String): ByteArray? {
        // A new client is built on each call, with 15-second connect, read and write timeouts.
        val clientBuilder = OkHttpClient().run {
            newBuilder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
        }

        var stream: InputStream? = null
        var output: ByteArrayOutputStream? = null
        try {
            val okHttpClient = clientBuilder.build()

            val request = Request.Builder().run {
                get()
                    .url(url)
                    .build()
            }

            val response = okHttpClient.newCall(request).execute()

            //已经成功加载到网络了
            val body = response?.body() ?: return null

            stream = body.byteStream() ?: return null
            output = ByteArrayOutputStream()
            val buffer = ByteArray(8192)
            // Copies at most 8192 bytes per read until read returns -1 at end of stream; for
            // example, a 20000-byte body can take writes of 8192, 8192 and 3616.
            var bytesRead = stream.read(buffer)
            while (bytesRead != -1) {
                output.write(buffer, 0, bytesRead)
                bytesRead = stream.read(buffer)
            }

            return output.toByteArray()

        } catch (e: Exception) {
            Logger.info("FileDownloadManager", "getByteArrayFromUrl failure:" + e)
        } finally {
            // Runs after the early returns, the successful return and a caught exception, so both
            // streams get a close attempt on every path.
            CloseableUtils.closeInputStream(stream)
            CloseableUtils.closeOutputStream(output)
        }
        return null
    }

}
