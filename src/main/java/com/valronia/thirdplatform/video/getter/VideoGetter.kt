/*
 * Drives a video acquisition flow. startVideoGetterFlow records a tag and a timestamped file name
 * and launches VideoGetterActivity; matching VideoGetterEvent posts then steer the flow on the
 * main thread. A type-1 event with an existing file shows loading and starts compression, then the
 * compressed file (or the original) is uploaded through videoOss. A 1005 result hands off to a
 * background ThumbnailTask that extracts metadata, compresses and uploads the cover through
 * thumbOss, then calls onVideoResult. Every path created is kept in pendingFiles, which cancel()
 * sends to ImageDeleteService after stopping events, posts and uploads.
 */
package com.valronia.thirdplatform.video.getter

import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.valronia.app.contract.BaseActivity
import com.valronia.core.AppContextHolder
import com.valronia.core.log.Logger
import com.valronia.core.utils.TaskExecutor
import com.valronia.thirdplatform.image.ImageCompressor
import com.valronia.thirdplatform.image.staff.ImageDeleteService
import com.valronia.thirdplatform.oss.OssUploader
import com.valronia.thirdplatform.video.event.VideoGetterEvent
import com.valronia.thirdplatform.video.media.VideoFrameExtractor
import com.valronia.thirdplatform.video.meta.VideoMetaInfo
import com.vincent.videocompressor.h
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File

/**
 * 获取视频入口，负责：启动VideoGetterActivity选择视频、视频及封面的处理：压缩、上传、回调
 */
abstract class VideoGetter(val activity: BaseActivity, val callback: VideoGetterCallback?) {

    /**
     * Set to the tag plus "-" plus the current millis, so tag "repair" at time 1234 gives
     * "repair-1234". Until the flow starts, both this and tag are null, so only events whose tag
     * and fileName are also null get through.
     */
    private var fileName: String? = null
    private var tag: String? = null

    /**
     * Registration happens only here, so an instance that has been through cancel() no longer
     * receives events. The isRegistered check avoids EventBus's exception on registering twice.
     */
    init {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * onVideoResult is reached only after a 1005 video upload with a URL. onFinished(false) covers
     * the failure paths, and onFinished(true) comes only from a type-2 event.
     */
    interface VideoGetterCallback {
        /**
         * 视频压缩，上传成功回调
         * @param videoFile 视频文件
         * @param videoUrl 视频 oss url
         * @param thumbFile 视频封面文件
         * @param thumbUrl 视频封面 oss url
         * @param metaInfo 视频信息
         */
        fun onVideoResult(videoFile: File, videoUrl: String, thumbFile: File?, thumbUrl: String?, metaInfo:VideoMetaInfo)

        /**
         * 结果回调结束
         * @param success true 成功, false 取消或失败
         */
        fun onFinished(success: Boolean)
    }

    /**
     * Upload and ThumbnailTask results are posted through this handler to the UI thread; cancel()
     * drops every post still queued.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Kept so cancel() can stop compression; both outcome overrides clear it.
     */
    private var compressTask: h.b? = null
    /**
     * Video and cover use separate uploader instances so cancel() can cancel each one.
     * createVideoOss runs here while the base class is still initializing, before any subclass
     * property initializers.
     */
    private val videoOss: OssUploader = createVideoOss()
    private val thumbOss: OssUploader = createVideoOss()
    /**
     * Passed to the frame extractor as the cover name and used as the cover's upload key.
     */
    private var thumbName = ""
    /**
     * Holds the selected video, the compressed output and the cover. Nothing removes entries, so
     * cancel() deletes everything recorded.
     */
    private val pendingFiles = ArrayList<String>()

    /**
     * Hides loading on the main thread, but only if the activity is still attached when the post
     * runs.
     */
    private fun dismissLoading() {
        mainHandler.post {
            if (activity.isAttached) {
                activity.hideLoading()
            }
        }
    }

    /**
     * 创建视频oss uploader
     */
    abstract fun createVideoOss(): OssUploader

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: VideoGetterEvent) {
        // Events must match both tag and fileName, so events for another getter or an earlier
        // launch are ignored.
        if (event.tag != tag || event.fileName != fileName) return
        Logger.info("VideoGetter", "onEventMainThread event type:${event.eventType},${event.imagePath}")
        when (event.eventType) {

            // 成功
            2 -> {
                callback?.onFinished(true)
            }
            // 取消
            3 -> {
                callback?.onFinished(false)
            }
            // 已获取视频文件
            1 -> {
                val videoPath = event.imagePath
                if (videoPath == null) {
                    callback?.onFinished(false)
                    return
                }
                // Recorded before the existence check, so cancel() still tries to delete it.
                pendingFiles.add(videoPath)
                val videoFile = File(videoPath)
                if (!videoFile.exists()) {
                    callback?.onFinished(false)
                    return
                }
                if (activity.isAttached) {
                    activity.showLoadingDialog(true)
                }
                compressVideo(videoFile, event.tag)
            }
        }

    }

    private fun compressVideo(videoFile: File, tag: String?) {

        // "clip.mp4" becomes "clip-compress.mp4" in the same directory; an extensionless "clip"
        // becomes "clip-compress.".
        val compressedName = videoFile.nameWithoutExtension + "-compress" + '.' + videoFile.extension
        val compressFile = File(videoFile.parentFile, compressedName)
        val destPath = compressFile.absolutePath

        // a() resets this, so elapsed times logged later are measured from that reset.
        var startTime : Long = System.currentTimeMillis()
        compressTask = h.a(videoFile.absolutePath, destPath, object : h.a {
            override fun a() {
                startTime = System.currentTimeMillis()
                Logger.info("VideoGetter", "compress start::::$startTime")
            }

            override fun b() {
                Logger.info("VideoGetter", "compress success::::${System.currentTimeMillis() - startTime}")
                compressTask = null
                // A missing or zero-length output is handled like a failure: the original is
                // uploaded. Otherwise the original is deleted and the output is tracked and
                // uploaded.
                if (compressFile.exists() && compressFile.length() > 0L) {
                    if (videoFile.exists()) videoFile.delete()
                    pendingFiles.add(destPath)
                    uploadVideo(compressFile, tag)
                } else {
                    uploadVideo(videoFile, tag)
                }
            }

            override fun c() {
                compressTask = null
                Logger.info("VideoGetter", "compress fail::::${System.currentTimeMillis() - startTime}")
                // Removes any partial output and continues the flow with the uncompressed video.
                if (compressFile.exists()) compressFile.delete()
                uploadVideo(videoFile, tag)
            }

            override fun a(f: Float) {
                Logger.info("VideoGetter", "compress progress::::${System.currentTimeMillis() - startTime} ----- $f")
            }
        })

    }

    private fun uploadVideo(videoFile: File, tag: String?) {
        // A null tag is sent as "". The result is handled only if the activity is attached when
        // the uploader calls back, and the handling is posted to the main thread.
        videoOss.upload(videoFile, tag ?: "") { code, url, _, _ ->
            if (activity.isAttached) {
                mainHandler.post {
                    if (AppContextHolder.isDebuggable()) {
                        Logger.info("VideoGetter", "video upload ,path:${videoFile.absolutePath}, code:$code,url:$url")
                    }
                    if (code == 1005) {
                        if (url == null) {
                            if (activity.isAttached) {
                                activity.hideLoading()
                            }
                            callback?.onFinished(false)
                        } else {
                            // A 1005 code with a URL moves on to the cover; 1005 without a URL
                            // ends the flow with false.
                            generateThumbnail(videoFile, url)
                        }
                    } else {
                        if (activity.isAttached) {
                            activity.hideLoading()
                        }
                        // On any other code, the local file that was uploaded (original or
                        // compressed) is deleted.
                        videoFile.delete()
                        callback?.onFinished(false)
                    }
                }
            }
        }
    }

    private fun generateThumbnail(videoFile: File, videoUrl: String) {
        // Frame extraction, image compression and the cover upload start on a TaskExecutor thread,
        // away from the main thread.
        TaskExecutor.getInstance().execute(ThumbnailTask(videoFile, videoUrl))
    }


    /**
     * Unregistering comes first so late events are ignored. Clearing the handler discards any
     * queued onVideoResult or onFinished posts, and tracked files are then handed to
     * ImageDeleteService for deletion.
     */
    fun cancel() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        mainHandler.removeCallbacksAndMessages(null)
        videoOss.cancelUpload()
        thumbOss.cancelUpload()
        if (!pendingFiles.isEmpty()) {
            ImageDeleteService.startDelete(activity, pendingFiles)
        }
        compressTask?.run { cancel(true) }
        compressTask = null
    }

    fun startVideoGetterFlow(tag: String, thumbName: String, videoQuality: Int = 1, durationSeconds: Int = 15) {
        // Calling again replaces fileName, so events from an earlier launch stop matching.
        fileName = tag + "-" + System.currentTimeMillis()
        this.tag = tag
        this.thumbName = thumbName
        val intent = Intent(activity, VideoGetterActivity::class.java)
        intent.putExtra("keyFileName", fileName)
        intent.putExtra("keyTag", tag)
        intent.putExtra("keyVideoQuality", videoQuality)
        intent.putExtra("keyDurationSeconds", durationSeconds)
        activity.startActivity(intent)
        // Passing 0 for both animations launches the activity without a transition.
        activity.overridePendingTransition(0, 0)
    }

    /**
     * 提取视频封面，压缩并上传后回调结果
     */
    private inner class ThumbnailTask(private val videoFile: File, private val videoUrl: String) : Runnable {
        override fun run() {
            val videoMetaInfo = VideoFrameExtractor.extractVideoInfo(videoFile, thumbName)
            // With no cover file, the result is reported with null cover values and nothing is
            // uploaded.
            val thumbFile = videoMetaInfo.file

            if (thumbFile == null || !thumbFile.exists()) {
                mainHandler.post {
                    callback?.onVideoResult(videoFile, videoUrl, null, null, videoMetaInfo)
                    dismissLoading()
                }
                return
            }
            // Tracked so cancel() can delete the cover.
            pendingFiles.add(thumbFile.absolutePath)

            // Source and destination are the same path, so the cover is overwritten in place at
            // quality 50.
            ImageCompressor(thumbFile.absolutePath, thumbFile.absolutePath, quality = 50).compress()
            thumbOss.upload(thumbFile, thumbName) { code, url, _, _ ->
                if (activity.isAttached) {
                    mainHandler.post {
                        if (AppContextHolder.isDebuggable()) {
                            Logger.info("VideoGetter", "upload video thumb:${videoFile.absolutePath}, code:$code,url:$url")
                        }
                        // A failed cover upload does not fail the flow: the cover is deleted and
                        // onVideoResult still runs with null cover values.
                        if (code == 1005) {
                            callback?.onVideoResult(videoFile, videoUrl, thumbFile, url, videoMetaInfo)
                        } else {
                            thumbFile.delete()
                            callback?.onVideoResult(videoFile, videoUrl, null, null, videoMetaInfo)
                        }
                        if (activity.isAttached) activity.hideLoading()
                    }
                }
            }
        }
    }

    companion object
}
