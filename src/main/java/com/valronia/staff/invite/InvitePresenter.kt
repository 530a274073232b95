/*
 * Backs the invite screen. fetchShareInfo loads ShareInfo from StaffApi and either passes it to
 * the view or shows a no-network toast. saveViewToGallery renders a view to a bitmap on the
 * calling thread, writes it as a JPEG under the DCIM path on TaskExecutor, then returns to the UI
 * thread to restore the view and ask the media scanner to index the file. Every callback checks
 * isDetached first, so a closed screen is left alone.
 */
package com.valronia.staff.invite

import android.graphics.Bitmap
import android.view.View
import com.valronia.base.mvp.BasePresenter
import com.valronia.core.file.FileManager
import com.valronia.core.log.Logger
import com.valronia.core.toast.ToastUtils
import com.valronia.core.utils.TaskExecutor
import com.valronia.core.utils.display.DensityUtils
import com.valronia.core.utils.common.CloseableUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.StaffApi
import com.valronia.staff.R
import com.valronia.staff.bean.ShareInfo
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

class InvitePresenter : BasePresenter<InviteView>() {

    fun fetchShareInfo() {
        // The loading dialog shown here is closed in every callback branch below.
        getView()?.showLoadingDialog(true)
        val task = ServiceCache.getService(
            StaffApi::class.java
        ).getShareInfo()
        callWhenReady(task)
        task.enqueue(object : HttpCallback<ShareInfo>(false, false) {
            override fun onSuccess(data: ShareInfo?) {
                if (isDetached()) return

                getView()?.hideLoading()
                // A success with no body is handled like the failure callbacks.
                if (data == null) {
                    ToastUtils.showShort(R.string.text_no_network)
                    getView()?.hideCommonDialog()
                    return
                }
                getView()?.showShareInfo(data)
            }

            override fun onError(t: Throwable) {
                if (isDetached()) return

                getView()?.hideLoading()
                ToastUtils.showShort(R.string.text_no_network)
                getView()?.hideCommonDialog()
            }

            override fun onCodeFailure(code: Int) {
                if (isDetached()) return

                getView()?.hideLoading()
                ToastUtils.showShort(R.string.text_no_network)
                getView()?.hideCommonDialog()
            }

            override fun onBodyEmpty() {
                if (isDetached()) return

                getView()?.hideLoading()
                ToastUtils.showShort(R.string.text_no_network)
                getView()?.hideCommonDialog()
            }

            override fun onNetworkError() {
                if (isDetached()) return

                getView()?.hideLoading()
                ToastUtils.showShort(R.string.text_no_network)
                getView()?.hideCommonDialog()
            }
        })
    }

    fun saveViewToGallery(view: View?) {
        // Each of these early returns shows the same failure toast and leaves the loading state
        // and the button as they were.
        if (view == null || view.width <= 0 || view.height <= 0) {
            ToastUtils.showShort(R.string.invite_save_qrcode_failure)
            return
        }
        val base = FileManager.getDcimPath()
        if (base == null || base.isEmpty()) {
            ToastUtils.showShort(R.string.invite_save_qrcode_failure)
            return
        }
        val dir = File(base)
        if (!dir.exists()) {
            ToastUtils.showShort(R.string.invite_save_qrcode_failure)
            return
        }
        // The file name holds the epoch milliseconds, so separate saves get separate files.
        val fileName = "rentco-staff-share-${System.currentTimeMillis()}.jpg"
        val filePath = File(dir, fileName).absolutePath

        getView()!!.showLoadingDialog(true)
        // The button is hidden before the capture, so it is not drawn into the image.
        getView()?.hideSaveButton()

        // The capture is offset by 44 dp converted to pixels for this device.
        val targetTopPx = DensityUtils.dp2px(44f)
        // Runs on the calling UI thread, because the view must be laid out and drawn there. Only
        // the file write moves off the thread.
        val screenshot = ViewCaptureUtils.captureView(
            view = view,
            left = 0,
            top = targetTopPx
        )

        TaskExecutor.getInstance().execute(Runnable {
            if (isDetached()) return@Runnable

            val bitmap = screenshot
            if (bitmap == null || bitmap.isRecycled || bitmap.width <= 0 || bitmap.height <= 0) {
                ToastUtils.showShort(R.string.invite_save_qrcode_failure)
                return@Runnable
            }

            val success = saveBitmap(bitmap, filePath)
            // View updates and toasts go back to the UI thread. A null activity skips them.
            activity?.runOnUiThread {
                if (isDetached()) return@runOnUiThread
                getView()!!.hideLoading()
                getView()?.showSaveButton()
                if (success) {
                    ToastUtils.showShort(R.string.invite_save_qrcode_success)
                    // Broadcasts a media scan, so the new file shows up in the gallery. Any
                    // exception from it is swallowed.
                    scanFile(filePath)
                } else {
                    ToastUtils.showShort(R.string.invite_save_qrcode_failure)
                }
            }
        })
    }

    private fun scanFile(path: String) {
        try {
            val intent = android.content.Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            intent.data = android.net.Uri.fromFile(File(path))
            activity?.sendBroadcast(intent)
        } catch (ignored: Exception) {
        }
    }

    private fun saveBitmap(bitmap: Bitmap, filePath: String): Boolean {
        var outputStream: OutputStream? = null
        try {
            outputStream = FileOutputStream(filePath)
            // The JPEG is written at quality 100. Success is judged by the file existing and being
            // non-empty, not by the compress return value.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
            val file = File(filePath)
            return file.exists() && file.length() > 0
        } catch (e: Exception) {
            Logger.info("InvitePresenter", "downloadFileFromUrl failure:$e")
        } finally {
            // Runs on every path, so the stream is closed even when writing fails.
            CloseableUtils.closeOutputStream(outputStream)
        }
        return false
    }

    companion object {

    }
}
