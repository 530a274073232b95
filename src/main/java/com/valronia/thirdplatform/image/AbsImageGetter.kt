/*
 * Runs one round trip of getting an image and uploading it. startImageGetter opens
 * ImageGetterActivity with a tag and a file name that includes a timestamp. The result comes back
 * as an ImageGetterEvent on the EventBus, and onEventMainThread checks both values before passing
 * the file to processImage and then uploadImage. The uploader from createUploader sends the file,
 * and its result reaches Callback on the main thread. Every path received is kept so release can
 * delete it after unregistering and cancelling the upload.
 */
package com.valronia.thirdplatform.image

import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.valronia.app.contract.BaseActivity
import com.valronia.core.AppContextHolder
import com.valronia.core.log.Logger
import com.valronia.thirdplatform.image.staff.ImageDeleteService
import com.valronia.thirdplatform.oss.OssUploader
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File

/**
上传图片，使用DefaultImageGetter代理，实现上传拍照需要的图片
为此需要实现回调
 */
abstract class AbsImageGetter(val activity: BaseActivity, val callback: Callback?) {
    /**
     * Set by startImageGetter and null until then; an event is handled only when both tag and
     * fileName match it.
     */
    private var tag: String? = null
    private var fileName: String? = null
    /**
     * This is built while the base class is being constructed, so a createUploader override runs
     * before the subclass's own properties are initialised and must not rely on them.
     */
    private var ossUploader: OssUploader = createUploader()

    init {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    protected val mainHandler = Handler(Looper.getMainLooper())
    /**
     * 记录上传的图片，用于在release时删除这些图片
     */
    protected val imagePaths = ArrayList<String>()

    /**
     * After this runs, queued main-thread posts are dropped and no longer reach the Callback, and
     * the upload is cancelled before deletion of the collected files starts.
     */
    open fun release() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        mainHandler.removeCallbacksAndMessages(null)
        ossUploader.cancelUpload()
        if (imagePaths.isNotEmpty()) {
            // The list holds every path that arrived in a success event, including files that were
            // missing or failed to upload.
            ImageDeleteService.startDelete(activity, imagePaths)
        }
    }

    abstract fun createUploader(): OssUploader

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ImageGetterEvent) {
        // Since fileName carries the launch time in milliseconds, leftover events from an earlier
        // startImageGetter call with the same imageName are ignored.
        if (event.tag == tag && event.fileName == fileName) {
            val type = event.type
            Logger.info("ImageGetter", "onEventMainThread event type:$type,${event.path}")
            when (type) {
                1 -> {
                    // 表示图片获取成功
                    event.path ?: let {
                        callback?.onFinished(false)
                        return
                    }
                    // The path is recorded before the existence check, so release also asks to
                    // delete a path whose file was absent.
                    imagePaths.add(event.path!!)
                    val scaleFile = File(event.path!!)
                    if (!scaleFile.exists()) {
                        callback?.onFinished(false)
                        return
                    }
                    // The dialog is hidden in the result handler that uploadImage posts.
                    activity.showLoadingDialog(true)
                    // event.tag is passed on as the image type name that the uploader receives.
                    processImage(scaleFile, event.tag)
                }
                // A discard reports true to onFinished, while failures report false.
                2 -> {
                    //表示图片丢弃
                    callback?.onFinished(true)
                }
                3 -> {
                    // 表示图片获取失败
                    callback?.onFinished(false)
                }
            }
        }
    }

    /**
     * 图片获取成功，再这里进行回调
     *
     * 1。可以处理图像，比如压缩，裁剪
     * 2。上传
     */
    protected open fun processImage(file: File, imageTypeName: String) {
        // An override can compress or crop the file first, but it must call uploadImage itself for
        // the upload to happen.
        Logger.info("ImageGetter", "AbsImageGetter # processImage:${file.absolutePath},$imageTypeName")
        uploadImage(file, imageTypeName)
    }

    protected fun uploadImage(file: File, imageTypeName: String) {
        Logger.info("ImageGetter", "AbsImageGetter # uploadImage:${file.absolutePath},$imageTypeName")
        // The result is re-posted to mainHandler so that hideLoading and the Callback run on the
        // main thread, and so release can drop it while it is still queued.
        ossUploader.upload(file, imageTypeName) { code: Int, url: String?, percent: Int, msg: String? ->
            if (!activity.isAttached()) {
                return@upload
            }
            mainHandler.post {
                activity.hideLoading()
                val isDebuggable = AppContextHolder.isDebuggable()
                if (isDebuggable) {
                    Logger.info("ImageGetter", "oss upload,file path:${file.absolutePath}, code:$code,url:$url")
                }
                // 1005 表示上传成功
                if (code == 1005) {
                    if (url == null) {
                        callback?.onFinished(false)
                    } else {
                        // On success only processImage is called, not onFinished, so the Callback
                        // must check the url and end the flow itself.
                        callback?.processImage(file, url)
                    }
                } else {
                    // Any other code deletes the local file before failure is reported.
                    file.delete()
                    callback?.onFinished(false)
                }
            }
        }
    }


    /**
     * For example, imageName "avatar" gives tag "avatar" and fileName "avatar-" followed by the
     * current milliseconds. The defaults ask for compression to at most 1600 by 1600 and a 1:1
     * crop ratio.
     */
    fun startImageGetter(imageName: String, needCrop: Boolean = false,
                         cropWidthRatio: Int = 1, cropHeightRatio: Int = 1, needCompress: Boolean = true,
                         compressMaxWidth: Int = 1600, compressMaxHeight: Int = 1600, onlyCapture: Boolean = false) {
        this.tag = imageName
        this.fileName = imageName + "-" + System.currentTimeMillis()
        val intent = Intent(activity, ImageGetterActivity::class.java)
        intent.putExtra("keyImageFileName", fileName!!)
        intent.putExtra("keyTag", this.tag!!)
        intent.putExtra("keyNeedCompress", needCompress)
        intent.putExtra("keyCompressMaxWidth", compressMaxWidth)
        intent.putExtra("keyCompressMaxHeight", compressMaxHeight)
        intent.putExtra("keyNeedCrop", needCrop)
        intent.putExtra("keyCropWidthRatio", cropWidthRatio)
        intent.putExtra("keyCropHeightRatio", cropHeightRatio)
        intent.putExtra("keyOnlyCapture", onlyCapture)
        activity.startActivity(intent)
        // Passing zero for both resources turns off the opening transition animation.
        activity.overridePendingTransition(0, 0)
    }

    interface Callback {
        /**
         * 校验OSS的图片是否满足条件，如果不满足让用户重新上传
         *
         * @param url OSS返回的地址
         */
        fun processImage(file: File, url: String)

        /**
         * 回调方法，执行结束
         */
        fun onFinished(uploadSuccess: Boolean)
    }

    companion object

}
