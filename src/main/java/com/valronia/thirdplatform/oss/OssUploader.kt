/*
 * Uploads one local file to Alibaba Cloud OSS in two asynchronous steps: it fetches an endpoint
 * and temporary STS credentials from the backend, then builds an OSS client and puts the file
 * under a generated key. Subclasses choose only the bucket, the key prefix and the fallback
 * suffix. Each outcome reaches the caller as one callback with a status from 1001 to 1005. The
 * handles of both steps are kept so cancelUpload can stop whichever one is running.
 */
package com.valronia.thirdplatform.oss

import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.common.OSSLog
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.valronia.core.AppContextHolder
import com.valronia.core.UserStore
import com.valronia.core.log.Logger
import com.valronia.core.utils.TextUtils2.Md5Utils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.response.BaseResponse
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.thirdplatform.OssAreaApi
import com.valronia.thirdplatform.oss.bean.OSSCredentials
import com.valronia.thirdplatform.oss.bean.OSSInfo
import retrofit2.Call
import java.io.File
import java.util.Locale

abstract class OssUploader {

    /**
     * The pending credential request is cancelled and replaced on every new upload, so an earlier
     * fetch on the same instance is abandoned.
     */
    private var infoCall: Call<BaseResponse<OSSInfo>>? = null

    /**
     * Holds the OSS put task started after credentials arrive; it is kept so that cancelUpload can
     * stop it.
     */
    private var uploadCall: OSSAsyncTask<PutObjectResult>? = null

    init {
        OSSLog.disableLog()
    }

    /**
     * uploadStatus: 1001 file missing, 1002 network error, 1003 no usable OSS credentials,
     * 1004 upload failed, 1005 uploaded (uploadUrl is set)
     */
    fun upload(uploadFile: File, fileTypeName: String, callback: (uploadStatus: Int, uploadUrl: String?, errorCode: Int, msg: String?) -> Unit) {
        // A missing file fails at once with status 1001 and sends no network request.
        if (!uploadFile.exists()) {
            callback(1001, null, -1, null)
            return
        }
        requestOssInfoAndUpload(uploadFile, fileTypeName, callback)
    }

    private fun requestOssInfoAndUpload(file: File, fileTypeName: String, callback: (uploadStatus: Int, uploadUrl: String?, errorCode: Int, msg: String?) -> Unit) {
        infoCall?.cancel()
        infoCall = ServiceCache.getService(OssAreaApi::class.java).getOssToken()
        infoCall?.enqueue(object : HttpCallback<OSSInfo>(true, false) {
            override fun onSuccess(info: OSSInfo?) {
                super.onSuccess(info)
                val credentials = info?.roleResponse?.credentials
                val endPoint = info?.endPoint
                // The endpoint and the nested credentials must both be present; otherwise the
                // caller gets 1003 and no upload is tried.
                if (endPoint != null && credentials != null) {
                    uploadWithCredentials(endPoint, credentials, file, fileTypeName, callback)
                } else {
                    callback(1003, null, -1, null)
                }
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                callback(1003, null, code, this.message)
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                callback(1003, null, -1, this.message)
            }

            // Only a network error maps to 1002; code failures, empty bodies and other errors all
            // report 1003, and only a code failure passes on the server code.
            override fun onNetworkError() {
                super.onNetworkError()
                callback(1002, null, -1, this.message)
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                callback(1003, null, -1, this.message)
            }
        })
    }

    private fun uploadWithCredentials(endPoint: String, credentials: OSSCredentials, file: File, fileTypeName: String, callback: (uploadStatus: Int, uploadUrl: String?, errorCode: Int, msg: String?) -> Unit) {
        // The token provider needs all three STS fields, so any null one ends with 1003.
        if (credentials.accessKeyId != null && credentials.accessKeySecret != null && credentials.securityToken != null) {
            val provider = OSSStsTokenCredentialProvider(credentials.accessKeyId, credentials.accessKeySecret, credentials.securityToken)
            val conf = ClientConfiguration()
            conf.connectionTimeout = 15 * 1000 // 连接超时
            conf.socketTimeout = 15 * 1000 // socket超时
            conf.maxConcurrentRequest = 8 // 最大并发请求数
            conf.maxErrorRetry = 2 // 失败后最大重试次数
            val oss = OSSClient(AppContextHolder.getContext(), endPoint, provider, conf)
            val user = UserStore.getInstance().getUser()

            val pathPrefix = getPathPrefix()
            // The key is prefix, type folder, the lowercase MD5 of uid and current millis, then
            // the suffix, for example android/online/staff/avatar/<md5>.jpg, so uploads at
            // different milliseconds get different keys.
            val objectKey = "${pathPrefix}$fileTypeName/${Md5Utils.md5("${user.uid}-${System.currentTimeMillis()}").lowercase(Locale.getDefault())}${this.getFileSuffix(file)}"

            val request = PutObjectRequest(getBucket(), objectKey, file.absolutePath)
            uploadCall = oss.asyncPutObject(request, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                    // The URL returned is the public object URL built from the bucket and key,
                    // with no signature, so whether it can be read depends on the bucket's access
                    // settings.
                    val url = oss.presignPublicObjectURL(getBucket(), objectKey)
                    callback(1005, url, -1, null)
                    Logger.info(TAG, "$TAG#onSuccess:$result,$url")
                }

                override fun onFailure(request: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
                    // Client and service exceptions are only logged, and the caller gets 1004 with
                    // no code and no message.
                    callback(1004, null, -1, null)
                    Logger.info(TAG, "$TAG#onFailure,clientException:$clientException,serviceException:$serviceException")
                }
            })
        } else {
            callback(1003, null, -1, null)
        }
    }

    /**
     * Cancels both steps and clears the handles; the null-safe calls make it do nothing when no
     * step is pending.
     */
    fun cancelUpload() {
        infoCall?.cancel()
        infoCall = null

        uploadCall?.cancel()
        uploadCall = null
    }

    abstract fun getBucket(): String

    abstract fun getPathPrefix(): String

    abstract fun getFileSuffix(file: File): String

    companion object {

        private const val TAG = "OSSManager"
    }
}
