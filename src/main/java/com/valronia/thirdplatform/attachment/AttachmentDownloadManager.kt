/*
 * Fetches an attachment's metadata by id and asks the user to confirm the download in a dialog
 * that shows the size. Once storage permission is granted, it measures the attachment cache,
 * deletes the oldest cached files if room is short, and then downloads the file or opens it. Each
 * URL maps to a fixed file name in the attached directory. An attachment already on disk therefore
 * skips the confirmation dialog, but it still goes through permission and cleanup before it opens.
 * Background work runs on TaskExecutor, and each result is posted to a main-looper handler. This
 * chains refreshCacheSize, postCacheSize, cleanCache, onCleanFinished and startDownload in that
 * order. Downloader callbacks drive the progress dialog and remove a partial file on error or
 * cancel.
 */
package com.valronia.thirdplatform.attachment

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.StatFs
import com.valronia.app.contract.BaseActivity
import com.valronia.core.AppContextHolder
import com.valronia.core.dialog.DialogUtils
import com.valronia.core.dialog.GreenDialog
import com.valronia.core.dialog.RotatingLoadingDialog
import com.valronia.core.file.FileManager
import com.valronia.core.file.FileProviderUtil
import com.valronia.core.log.Logger
import com.valronia.core.toast.ToastUtils
import com.valronia.core.utils.TaskExecutor
import com.valronia.core.utils.AppUtils.IntentUtil
import com.valronia.core.utils.TextUtils2.Md5Utils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.thirdplatform.OssAreaApi
import com.valronia.thirdplatform.R
import com.valronia.thirdplatform.attachment.bean.BeanAttachmentInfo
import com.valronia.thirdplatform.attachment.download.AttachmentDownloader
import com.valronia.thirdplatform.utils.PermissionHelper
import com.valronia.thirdplatform.utils.PermissionHelper.PermissionCallback
import android.view.View
import java.io.File
import java.net.SocketTimeoutException

/**
 * 文件下载管理器-管理具体附件的下载
 */
class AttachmentDownloadManager(
    val activity: BaseActivity,
    private val attachmentId: String?,
) {
    /**
     * Set only by showAttachmentInfo. startDownload, openFile, deleteCachedFile and the success
     * callback all read the URL and MIME type from here, so they act on the last fetched
     * attachment.
     */
    private var attachmentInfo: BeanAttachmentInfo? = null
    /**
     * Handle of the pending cache-size scan, kept so a new scan or release can cancel it before it
     * runs.
     */
    private var sizeTask: Runnable? = null
    /**
     * Handle of the pending cleanup; cleanCache cancels the previous one before posting another.
     */
    private var cleanTask: Runnable? = null
    /**
     * Created lazily by showLoading and cleared by dismissLoading, so each show after a dismiss
     * builds a new dialog.
     */
    private var loadingDialog: Dialog? = null
    private val downloader: AttachmentDownloader = AttachmentDownloader()
    private val confirmDialog: GreenDialog = GreenDialog(activity)
    private val progressDialog: DownloadDialog = DownloadDialog(activity)
    /**
     * Background results are posted here, so dialogs and startDownload run on the main thread;
     * release clears every runnable still queued on it.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    /**
     * Dialog texts and all listeners are set at construction, so the callbacks exist before any
     * download can start.
     */
    init {
        confirmDialog.setTitleText(AppContextHolder.getString(R.string.thirdplatform_dialog_title))
        confirmDialog.setLeftButtonText(AppContextHolder.getString(R.string.text_cancel))
        confirmDialog.setRightButtonText(AppContextHolder.getString(R.string.text_affirm))
        setupListeners()
    }

    /**
     * Total bytes in the attached directory, written by postCacheSize.
     */
    private var cacheSize: Long? = 0L
    /**
     * Attachment size in bytes from the fetched info, 0 when unknown.
     */
    private var fileSize: Long? = 0L //源文件大小
    /**
     * Free external storage in kilobytes, not bytes; cleanCache multiplies it by 1024.
     */
    private var availableSpace: Long? = 0L //存储容量

    /**
     * 设置下载回调
     */
    private fun setupListeners() {
        downloader.setDownloadCallback(
            object : AttachmentDownloader.DownloadCallback {
                // The progress dialog appears only when the downloader reports a start, not when
                // the confirm button is pressed.
                override fun onStart(fileSize: Long) {
                    DialogUtils.showDialog(this@AttachmentDownloadManager.activity, progressDialog)
                }

                override fun onError(code: Int, throwable: Throwable?) {
                    if (AppContextHolder.isDebuggable() && throwable != null) {
                        throwable.printStackTrace()
                    }
                    // A socket timeout gets its own message; any other failure, including a null
                    // throwable, gets the generic retry message.
                    if (throwable is SocketTimeoutException) {
                        ToastUtils.showShort(R.string.thirdplatform_download_stop_not_net_char)
                    } else {
                        ToastUtils.showShort(R.string.thirdplatform_download_fail_please_again_download_char)
                    }
                    DialogUtils.dismissDialog(this@AttachmentDownloadManager.activity, progressDialog)
                    // Removes the partly written file so a later attempt does not find it on disk
                    // and open it as complete.
                    deleteCachedFile()
                }

                override fun onProgress(total: Long, current: Long) {
                    // Percent of bytes received, e.g. 50 of 200 gives 25. Values above 100, which
                    // a positive current over a zero total also produces, are clamped to 100
                    // below.
                    val progress = (current.toFloat() / total) * 100f
                    Logger.info("AttachmentDownloadManager", "progress----$progress")
                    if (progress >= 100f) {
                        progressDialog.setProgress(100f)
                    } else {
                        progressDialog.setProgress(progress)
                    }
                }

                override fun onSuccess() {
                    DialogUtils.dismissDialog(this@AttachmentDownloadManager.activity, progressDialog)
                    ToastUtils.showShort(R.string.thirdplatform_download_success_char)
                    // After a successful download the file opens at once. A missing directory
                    // returns silently, while a missing info, URL, MIME type or file shows the
                    // cannot-open toast.
                    val attachedDir = FileManager.getInstance().getAttachedDir()
                    if (attachedDir == null || !attachedDir.exists() || !attachedDir.isDirectory) {
                        return
                    }
                    val info = attachmentInfo
                    val url = info?.fileUrl
                    if (info == null || url.isNullOrEmpty()) {
                        ToastUtils.showShort(R.string.thirdplatform_attachment_no_open)
                        return
                    }
                    if (info.mimeType.isNullOrEmpty()) {
                        ToastUtils.showShort(R.string.thirdplatform_attachment_no_open)
                        return
                    }
                    val file = fileForUrl(url)
                    if (file.exists()) {
                        openFile(file)
                    } else {
                        ToastUtils.showShort(R.string.thirdplatform_attachment_no_open)
                    }
                }

                override fun onCancel() {
                    DialogUtils.dismissDialog(this@AttachmentDownloadManager.activity, progressDialog)
                    deleteCachedFile()
                }
            },
        )
        confirmDialog.setOnButtonClickListener(
            object : GreenDialog.GreenDialogListener {
                // Permission is requested first; the rest of the flow continues from the
                // permission callback, not from this click.
                override fun onRightButtonClick(dialog: GreenDialog, v: View) {
                    checkStoragePermission()
                    DialogUtils.dismissDialog(this@AttachmentDownloadManager.activity, confirmDialog)
                }

                override fun onLeftButtonClick(dialog: GreenDialog, v: View) {
                    DialogUtils.dismissDialog(this@AttachmentDownloadManager.activity, confirmDialog)
                }
            },
        )
        progressDialog.setCancelListener(
            object : DownloadDialog.CancelListener {
                override fun onCancel() {
                    // Stops every transfer of this downloader and hides the dialog immediately.
                    downloader.cancelAll()
                    DialogUtils.dismissDialog(this@AttachmentDownloadManager.activity, progressDialog)
                }
            },
        )
    }

    /**
     * 获取附件信息-弹出下载对话
     */
    fun fetchAttachmentInfo() {
        val id = attachmentId
        // A null or empty id ends with an error toast and no request is sent.
        if (id.isNullOrEmpty()) {
            ToastUtils.showShort(R.string.thirdplatform_attachment_download_exception)
            return
        }
        showLoading()
        ServiceCache.getService(OssAreaApi::class.java)
            .getOssDetail(id)
            .enqueue(
                object : HttpCallback<BeanAttachmentInfo>(true, true) {
                    override fun onSuccess(data: BeanAttachmentInfo?) {
                        dismissLoading()
                        showAttachmentInfo(data)
                    }

                    override fun onError(t: Throwable) {
                        dismissLoading()
                    }

                    override fun onCodeFailure(code: Int) {
                        dismissLoading()
                        // Copies the callback's message into a local so the null check
                        // smart-casts; the server message is shown only when non-empty, and the
                        // other failures just hide the loading dialog.
                        val message = message
                        if (!message.isNullOrEmpty()) {
                            ToastUtils.showShort(message)
                        }
                    }

                    override fun onBodyEmpty() {
                        dismissLoading()
                    }

                    override fun onNetworkError() {
                        dismissLoading()
                    }
                },
            )
    }

    /**
     * Call when the owner goes away. It cancels the queued scan and cleanup, all downloads, and
     * any posted main-thread runnables, so no dialog or download starts afterwards.
     */
    fun release() {
        cancelTask(sizeTask)
        cancelTask(cleanTask)
        downloader.cancelAll()
        handler.removeCallbacksAndMessages(null)
    }

    private fun showAttachmentInfo(info: BeanAttachmentInfo?) {
        attachmentInfo = info
        // A null info or size gives 0, which leads to the zero-size text.
        val size = info?.fileSize ?: 0L
        fileSize = size
        val message = AppContextHolder.getString(R.string.thirdplatform_dialog_msg_x)
        val defaultSize = AppContextHolder.getString(R.string.thirdplatform_storage_0_kb)
        if (size > 0L) {
            // For example, 3,145,728 bytes is 3072 KB, which reaches 1024, so MB = round(30) / 10
            // = 3.0. And 500 bytes is about 0.488 KB, which rounds to one decimal as 0.5 KB.
            val kb = size / 1024f
            if (kb >= 1024) {
                val mb = Math.round((kb / 1024f) * 10) / 10f
                val mbFormat = AppContextHolder.getString(R.string.thirdplatform_storage_mb_format)
                val mbValue = String.format(mbFormat, mb)
                val formatted = String.format(message, mbValue)
                confirmDialog.setMessageText(formatted)
            } else {
                val value = Math.round(kb * 10) / 10f
                // Below 0.05 KB the rounded value is 0 (40 bytes gives round(0.39) = 0), so the
                // zero-size text is used instead of a 0.0 KB value.
                if (value <= 0) {
                    val formatted = String.format(message, defaultSize)
                    confirmDialog.setMessageText(formatted)
                } else {
                    val kbFormat = AppContextHolder.getString(R.string.thirdplatform_storage_kb_format)
                    val kbValue = String.format(kbFormat, value)
                    val formatted = String.format(message, kbValue)
                    confirmDialog.setMessageText(formatted)
                }
            }
        } else {
            val formatted = String.format(message, defaultSize)
            confirmDialog.setMessageText(formatted)
        }
        // The message is set before the URL check; without a URL the dialog is never shown.
        val url = info?.fileUrl
        if (url.isNullOrEmpty()) {
            ToastUtils.showShort(R.string.thirdplatform_attachment_download_exception)
            return
        }
        // A file already cached for this URL skips the confirmation and goes straight to
        // permission, cleanup and opening.
        if (fileForUrl(url).exists()) {
            checkStoragePermission()
        } else {
            DialogUtils.showDialog(activity, confirmDialog)
        }
    }

    private fun checkStoragePermission() {
        val permissions = ArrayList<String>()
        // Read and write are requested together; only onGranted continues the flow.
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        PermissionHelper.requestPermissions(
            activity,
            permissions,
            object : PermissionCallback {
                override fun onGranted() {
                    // Starts the scan whose result ends in cleanCache and then startDownload. If
                    // this callback runs on the main thread, availableSpace is assigned before the
                    // posted handler runnable reads it.
                    refreshCacheSize()
                    availableSpace = getAvailableStorage()
                    if (availableSpace != null) {
                        Logger.debug(
                            "AttachmentDownloadManager",
                            "可用存储空间-----" + (availableSpace ?: 0L),
                        )
                    }
                }

                // Denial only shows the permission dialog; no download starts.
                override fun onDenied() {
                    PermissionHelper.showPermissionDialog(
                        activity,
                        true,
                        AppContextHolder.getString(R.string.text_open_storage_permissions),
                    )
                }
            },
        )
    }

    /**
     * Called only from onCleanFinished(true), on the main thread.
     */
    private fun startDownload() {
        val url = attachmentInfo?.fileUrl
        if (url.isNullOrEmpty()) {
            ToastUtils.showShort(R.string.thirdplatform_attachment_download_exception)
            DialogUtils.dismissDialog(activity, confirmDialog)
            return
        }
        val file = fileForUrl(url)
        // A cached file is opened instead of being downloaded again.
        if (file.exists()) {
            openFile(file)
        } else {
            downloader.download(url, file)
        }
    }

    /**
     * The same URL always maps to the same name, MD5 of the URL plus the extension of its last
     * path segment, query excluded.
     * Example: ".../report.pdf" gives md5 + ".pdf"; a last segment without "." gets no extension.
     */
    private fun fileForUrl(url: String): File {
        val path = url.substringBefore('?').substringBefore('#')
        val index = path.lastIndexOf(".")
        // A dot counts only when it comes after the last slash, e.g. ".../v1.2/readme" gives no
        // extension while ".../a/b.tar.gz" gives ".gz".
        val ext = if (index < 0 || index < path.lastIndexOf('/')) "" else path.substring(index)
        // The hash covers the whole URL, query included, so URLs that differ only in their query
        // get different files.
        val md5 = Md5Utils.encode(url)
        val attachedDir = FileManager.getInstance().getAttachedDir()
        return File(attachedDir, md5 + ext)
    }

    private fun getAvailableStorage(): Long? {
        val state = Environment.getExternalStorageState()
        // Returns 0 when external storage is not mounted. While the cache is under 500 MB, that
        // makes cleanCache try to delete old files totalling the attachment size.
        return if (Environment.MEDIA_MOUNTED == state) {
            val root = Environment.getExternalStorageDirectory()
            val statFs = StatFs(root.path)
            val blockSize = statFs.blockSize.toLong()
            statFs.blockCount
            // Free blocks times block size is bytes; dividing by 1024 gives kilobytes.
            statFs.availableBlocks.toLong() * blockSize / 1024
        } else {
            0L
        }
    }

    /**
     * Sums every file length in the attached directory on a background thread and passes the total
     * to postCacheSize; an earlier pending scan is cancelled first.
     */
    fun refreshCacheSize() {
        cancelTask(sizeTask)
        sizeTask =
            TaskExecutor.getInstance().post(
                Runnable {
                    val attachedDir = FileManager.getInstance().getAttachedDir()
                    if (attachedDir == null || !attachedDir.exists() || !attachedDir.isDirectory) {
                        // A missing directory counts as an empty cache, so cleanup still runs and
                        // can reach the download.
                        postCacheSize(0L)
                        return@Runnable
                    }
                    val files = attachedDir.listFiles()
                    if (files.size == 0) {
                        postCacheSize(0L)
                        return@Runnable
                    }
                    var total = 0L
                    for (file in files) {
                        total += file.length()
                    }
                    postCacheSize(total)
                },
            )
    }

    /**
     * Runs on the main thread; null fields fall back to 0 before cleanCache receives them.
     */
    private fun postCacheSize(value: Long) {
        handler.post(
            Runnable {
                cacheSize = value
                val cache = cacheSize ?: 0L
                val file = fileSize ?: 0L
                val available = availableSpace ?: 0L
                cleanCache(cache, file, available)
            },
        )
    }

    private fun cancelTask(task: Runnable?) {
        if (task != null) {
            TaskExecutor.getInstance().cancel(task)
        }
    }

    /**
     * 缓存空间不足时按修改时间从旧到新删除文件
     */
    private fun cleanCache(cacheSize: Long, fileSize: Long, spaceSize: Long) {
        // Loading stays visible until onCleanFinished, which is posted back to the main thread.
        showLoading()
        cancelTask(cleanTask)
        cleanTask =
            TaskExecutor.getInstance().post(
                Runnable {
                    val attachedDir = FileManager.getInstance().getAttachedDir()
                    if (attachedDir == null || !attachedDir.exists() || !attachedDir.isDirectory) {
                        onCleanFinished(false)
                        return@Runnable
                    }
                    val files = attachedDir.listFiles()
                    if (files.size == 0) {
                        onCleanFinished(true)
                        return@Runnable
                    }
                    // Room left in bytes under a 500 MB cache cap; it goes negative once the cache
                    // is already over the cap.
                    val threshold = 500 * 1024 * 1024L - cacheSize
                    // Converts kilobytes to bytes so every comparison below is in bytes.
                    val space = spaceSize * 1024
                    when {
                        // Cleanup runs when the new file exceeds the cap room, or when free
                        // storage is no larger than either the cap room or the file size.
                        fileSize > threshold || space <= threshold || space <= fileSize -> {
                            // Bytes to free. For example, a 450 MB cache gives a 50 MB threshold;
                            // with ample free space, an 80 MB file needs 80 - 50 = 30 MB freed. A
                            // zero or negative target deletes nothing.
                            var target = fileSize - minOf(threshold, space)
                            val fileList = files.toMutableList()
                            // Oldest modification time first, so the least recently written files
                            // are deleted first.
                            fileList.sortWith(
                                Comparator { f1, f2 ->
                                    val diff = f1.lastModified() - f2.lastModified()
                                    if (diff > 0L) 1 else if (diff == 0L) 0 else -1
                                },
                            )
                            if (fileList.isNotEmpty()) {
                                val iterator = fileList.iterator()
                                while (iterator.hasNext()) {
                                    val item = iterator.next()
                                    val length = item.length()
                                    iterator.remove()
                                    // The target is checked before each deletion, so files are
                                    // removed only while bytes are still owed; the last deleted
                                    // file may overshoot the target.
                                    if (target <= 0) {
                                        break
                                    }
                                    target -= length
                                    item.delete()
                                }
                            }
                            // Success is reported even if deletions freed less than the target, so
                            // the download starts anyway.
                            onCleanFinished(true)
                        }
                        else -> {
                            onCleanFinished(true)
                        }
                    }
                },
            )
    }

    /**
     * The only path to startDownload. A false result just logs after the loading dialog is
     * dismissed, and nothing is downloaded.
     */
    private fun onCleanFinished(success: Boolean) {
        handler.post(
            Runnable {
                dismissLoading()
                if (success) {
                    Logger.debug("AttachmentDownloadManager", "存储空间清理完成")
                    startDownload()
                } else {
                    Logger.debug("AttachmentDownloadManager", "存储空间清理失败")
                }
            },
        )
    }

    private fun openFile(file: File) {
        // The MIME type comes from the fetched info. Without it, the file cannot be matched to a
        // viewer app.
        val type = attachmentInfo?.mimeType
        if (type.isNullOrEmpty()) {
            ToastUtils.showShort(R.string.thirdplatform_attachment_no_open)
            return
        }
        val intent = Intent(Intent.ACTION_VIEW)
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        val uri = FileProviderUtil.getUriForFile(activity, file)
        intent.setDataAndType(uri, type)
        FileProviderUtil.grantUriPermissions(intent, true, false)
        // Checked first, because startActivity throws ActivityNotFoundException when no app can
        // handle the intent.
        if (!IntentUtil.isIntentResolvable(activity, intent)) {
            ToastUtils.showShort(R.string.thirdplatform_attachment_no_open)
        } else {
            activity.startActivity(intent)
        }
    }

    private fun showLoading() {
        // Off the main thread this silently does nothing, so callers must be on the main thread
        // for the dialog to show.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return
        }
        var dialog = loadingDialog
        if (dialog == null) {
            dialog = RotatingLoadingDialog(activity)
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(true)
            loadingDialog = dialog
        }
        if (!dialog.isShowing) {
            DialogUtils.showDialog(activity, dialog)
        }
    }

    private fun dismissLoading() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return
        }
        val dialog = loadingDialog
        if (dialog != null && dialog.isShowing) {
            DialogUtils.dismissDialog(activity, dialog)
            // Dropping the reference means the next showLoading creates a fresh dialog.
            loadingDialog = null
        }
    }

    /**
     * Deletes only this attachment's file, found by comparing absolute paths with fileForUrl;
     * other cached files stay.
     */
    private fun deleteCachedFile() {
        val attachedDir = FileManager.getInstance().getAttachedDir()
        if (attachedDir == null || !attachedDir.exists() || !attachedDir.isDirectory) {
            return
        }
        val url = attachmentInfo?.fileUrl
        // Without a URL the target path cannot be computed, so nothing is deleted and an error
        // toast is shown.
        if (url.isNullOrEmpty()) {
            ToastUtils.showShort(R.string.thirdplatform_attachment_download_exception)
            return
        }
        val target = fileForUrl(url)
        val files = attachedDir.listFiles()
        if (files != null && files.isNotEmpty()) {
            for (file in files) {
                if (file.absolutePath == target.absolutePath) {
                    file.delete()
                }
            }
        }
    }

    companion object {

    }
}
