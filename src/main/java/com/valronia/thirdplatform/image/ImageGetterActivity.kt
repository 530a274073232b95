/*
 * Gets one image from the camera or the gallery into a fixed file, optionally crops and compresses
 * it, and posts the outcome as an ImageGetterEvent on the default EventBus before finishing.
 * onCreate reads the options from intent extras and shows a slide-up chooser, or goes straight to
 * capture in onlyCapture mode. A permission check then leads to startTakePhoto or pickFromGallery.
 * onActivityResult dispatches by request code into processFile, which goes to startCrop or
 * compressImage and ends in returnResult. Every stage finds the image again through
 * getCaptureFile, so imageFileName ties the whole flow to one file that each step overwrites in
 * place.
 */
package com.valronia.thirdplatform.image

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.valronia.core.AppContextHolder
import com.valronia.core.dialog.ConfirmDialog
import com.valronia.core.dialog.DialogUtils
import com.valronia.core.file.FileManager
import com.valronia.core.file.FileProviderUtil
import com.valronia.core.log.Logger
import com.valronia.core.permission.PermissionManager
import com.valronia.core.toast.ToastUtils
import com.valronia.core.utils.AppUtils.IntentUtil
import com.valronia.core.utils.common.CloseableUtils
import com.valronia.core.utils.TaskExecutor
import com.valronia.thirdplatform.R
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlin.math.min

/**
 * <p>拍照/导入图片Activity</p>
 */
class ImageGetterActivity : AppCompatActivity() {

    /**
     * Holds the intent extra keys, the result codes carried in ImageGetterEvent, and the request
     * codes that onActivityResult uses to tell the three external activities apart.
     */
    companion object Constants {
        private const val KEY_NEED_CROP = "keyNeedCrop"
        private const val KEY_CROP_WIDTH_RATIO = "keyCropWidthRatio"
        private const val KEY_CROP_HEIGHT_RATIO = "keyCropHeightRatio"
        private const val KEY_NEED_COMPRESS = "keyNeedCompress"
        private const val KEY_COMPRESS_MAX_WIDTH = "keyCompressMaxWidth"
        private const val KEY_COMPRESS_MAX_HEIGHT = "keyCompressMaxHeight"
        private const val KEY_IMAGE_FILE_NAME = "keyImageFileName"
        private const val KEY_TAG = "keyTag"
        private const val KEY_ONLY_CAPTURE = "keyOnlyCapture"

        /**
         * These codes are only placed in posted events; onActivityResult compares incoming results
         * against Activity.RESULT_OK, not against these values.
         */
        private const val RESULT_OK = 1
        private const val RESULT_CANCEL = 2

        private const val REQUEST_CODE_CAPTURE = 1001
        private const val REQUEST_CODE_PICK_GALLERY = 1002
        private const val REQUEST_CODE_CORP = 1003

        /**
         * Appended to imageFileName by getCaptureFile to form the single working file name.
         */
        private const val IMAGE_SUFFIX = ".jpg"
        private const val ACTION_CROP = "com.android.camera.action.CROP"
    }

    private var onlyCapture: Boolean = false
    /**
     * Each option field holds its default until onCreate reads the matching extra, which falls
     * back to the field's current value.
     */
    private var needCrop = true
    private var cropWidthRatio = 1
    private var cropHeightRatio = 1
    private var needCompress = true
    private var compressMaxWidth = 1000
    private var compressMaxHeight = 1000
    /**
     * Required: onCreate finishes at once when the extra is missing or empty, because every later
     * stage derives the working file from this name.
     */
    private var imageFileName = ""
    /**
     * Echoed back unchanged in every posted event, on success or cancel.
     */
    private var tag = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only below API 26 is the screen locked to portrait; newer versions keep whatever
        // orientation is requested elsewhere.
        if (Build.VERSION.SDK_INT < 26) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        this.needCrop = this.intent.getBooleanExtra(Constants.KEY_NEED_CROP, this.needCrop)

        if (this.needCompress) {
            this.cropWidthRatio = this.intent.getIntExtra(Constants.KEY_CROP_WIDTH_RATIO, this.cropWidthRatio)
            this.cropHeightRatio = this.intent.getIntExtra(Constants.KEY_CROP_HEIGHT_RATIO, this.cropHeightRatio)
        }

        this.needCompress = this.intent.getBooleanExtra(Constants.KEY_NEED_COMPRESS, this.needCompress)

        // The size limits are read only when compression is enabled; otherwise both stay at 1000
        // and are never used.
        if (this.needCompress) {
            this.compressMaxWidth = this.intent.getIntExtra(Constants.KEY_COMPRESS_MAX_WIDTH, this.compressMaxWidth)
            this.compressMaxHeight = this.intent.getIntExtra(Constants.KEY_COMPRESS_MAX_HEIGHT, this.compressMaxHeight)
        }

        val imageFileName = intent.getStringExtra(Constants.KEY_IMAGE_FILE_NAME)
        this.tag = intent.getStringExtra(Constants.KEY_TAG) ?: this.tag
        this.onlyCapture = intent.getBooleanExtra(Constants.KEY_ONLY_CAPTURE, false)

        // The early return skips setContentView, and no event is posted for this case.
        if (imageFileName != null && imageFileName.isNotEmpty()) {
            this.imageFileName = imageFileName
        } else {
            finish()
            return
        }

        setContentView(R.layout.thirdplatform_activity_image_getter)
        findViewById<TextView>(R.id.tv_image_getter_capture).setOnClickListener { requestCapturePermission() }
        findViewById<TextView>(R.id.tv_image_getter_gallery).setOnClickListener { requestGalleryPermission() }
        // A tap on the empty area outside the panel counts as a cancel: it posts RESULT_CANCEL
        // with a null path, then slides the panel out before finishing.
        findViewById<View>(R.id.view_image_getter_space).setOnClickListener {
            EventBus.getDefault().post(ImageGetterEvent.create(Constants.RESULT_CANCEL, null, this.tag, this.imageFileName))
            slideOutAndFinish()
        }

        // In capture-only mode the chooser panel stays hidden and the camera permission flow
        // starts immediately, with no user tap.
        if (this.onlyCapture) {
            // 隐藏选择图片ui
            // 设置背景透明
            findViewById<LinearLayout>(R.id.ll_image_getter_root).setBackgroundColor(Color.parseColor("#0F000000"))
            findViewById<LinearLayout>(R.id.ll_image_getter).visibility = View.GONE
            // 启动拍照获取图片
            requestCapturePermission()
        } else {
            // 显示选择图片ui
            // 设置背景半透明
            findViewById<LinearLayout>(R.id.ll_image_getter_root).setBackgroundColor(Color.parseColor("#B2000000"))
            findViewById<LinearLayout>(R.id.ll_image_getter).visibility = View.VISIBLE
            // 设置初始位置为底部
            findViewById<LinearLayout>(R.id.ll_image_getter_root).post {
                // Runs inside post so the panel has been laid out and its height is known.
                // Offsetting it by its own height puts it just below its resting place, and
                // animating translationY back to 0 over 300 ms slides it into view.
                findViewById<LinearLayout>(R.id.ll_image_getter).translationY = findViewById<LinearLayout>(R.id.ll_image_getter).height.toFloat()
                // 向上滑入动画
                findViewById<LinearLayout>(R.id.ll_image_getter).animate().translationY(0f).setDuration(300).start()
            }
        }
    }

    /**
     * <p>请求相册权限</p>
     */
    private fun requestGalleryPermission() {
        // The gallery path asks only for the two storage permissions; the camera permission is
        // added only for capture.
        val permissionItems = ArrayList<String>()
        permissionItems.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        permissionItems.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        // The callback gets the list of permissions still missing and whether all are granted. If
        // the activity is already finishing or destroyed, a RESULT_CANCEL event is posted so the
        // listener still receives an answer.
        PermissionManager.checkPermissionsAsync(this, permissionItems
        ) { needApplyPermissions, allGranted ->
            if (isDestroyed || isFinishing) {
                // 界面已销毁，不再回调数据
                EventBus.getDefault().post(ImageGetterEvent.create(Constants.RESULT_CANCEL, null, this@ImageGetterActivity.tag, this@ImageGetterActivity.imageFileName))
                return@checkPermissionsAsync
            }

            if (allGranted) {
                pickFromGallery()
            } else {
                // 需要申请的权限列表
                PermissionManager.requestPermissions(this,
                    needApplyPermissions) { _, granted ->
                    if (isDestroyed || isFinishing) {
                        // 界面已销毁，不再回调数据
                        EventBus.getDefault().post(ImageGetterEvent.create(
                            Constants.RESULT_CANCEL,
                            null,
                            this@ImageGetterActivity.tag,
                            this@ImageGetterActivity.imageFileName
                        ))
                        return@requestPermissions
                    }

                    if (granted) {
                        pickFromGallery()
                    } else {
                        // On denial a dialog is shown; when it is dismissed, the activity finishes
                        // through the dialog's dismiss listener.
                        showPermissionDialog(
                            R.string.thirdplatform_toast_phone_permission
                        )
                    }
                }
            }
        }
    }

    /**
     * <p>显示权限申请的对话框</p>
     *
     * @param messageId 提示文本资源ID
     */
    private fun showPermissionDialog(messageId: Int) {
        val dialog = ConfirmDialog(this)
        dialog.setLeftText(this.resources.getString(R.string.text_cancel))
        dialog.setRightText(this.resources.getString(R.string.text_go_set))
        dialog.setMessage(this.resources.getString(messageId))
        dialog.setCancelable(true)
        // Finishing is tied to dismissal, not to a button, so a cancel button, a back press or a
        // touch outside all close the activity.
        dialog.setOnDismissListener { this.finish() }
        dialog.setListener(object : ConfirmDialog.ConfirmListener {
            override fun onLeftClick(dialog: ConfirmDialog?, view: View?) {
                dialog?.dismiss()
            }

            override fun onRightClick(dialog: ConfirmDialog?, view: View?) {
                // Opens the app's system settings without dismissing the dialog, so the dialog is
                // still there when the user comes back.
                IntentUtil.openAppSettings(this@ImageGetterActivity)
            }
        })
        DialogUtils.showDialog(this, dialog)
    }

    /**
     * <p>请求相机权限</p>
     */
    private fun requestCapturePermission() {
        val permissionItems = ArrayList<String>()
        permissionItems.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        permissionItems.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        // Capture needs the camera in addition to storage, and a denial shows a camera-specific
        // message.
        permissionItems.add(Manifest.permission.CAMERA)
        PermissionManager.checkPermissionsAsync(this, permissionItems
        ) { needApplyPermissions, allGranted ->
            if (isDestroyed || isFinishing) {
                // 界面已销毁，不再回调数据
                EventBus.getDefault().post(ImageGetterEvent.create(Constants.RESULT_CANCEL, null, this@ImageGetterActivity.tag, this@ImageGetterActivity.imageFileName))
                return@checkPermissionsAsync
            }

            if (allGranted) {
                startTakePhoto()
            } else {
                // 需要申请的权限列表
                PermissionManager.requestPermissions(this,
                    needApplyPermissions
                ) { _, granted ->
                    if (isDestroyed || isFinishing) {
                        // 界面已销毁，不再回调数据
                        EventBus.getDefault().post(ImageGetterEvent.create(
                            Constants.RESULT_CANCEL,
                            null,
                            this@ImageGetterActivity.tag,
                            this@ImageGetterActivity.imageFileName
                        ))
                        return@requestPermissions
                    }

                    if (granted) {
                        startTakePhoto()
                    } else {
                        showPermissionDialog(
                            R.string.thirdplatform_toast_photograph_permission
                        )
                    }
                }
            }
        }
    }

    /**
     * <p>获取拍照保存图片文件</p>
     *
     * @return 文件对象
     */
    private fun getCaptureFile(): File? {
        // Always resolves to the same path, for example the name "avatar" gives avatar.jpg in the
        // upload directory. It returns null when that directory is null or does not exist, and it
        // creates neither the directory nor the file.
        val file: File?
        val dir = FileManager.getInstance().getImageUploadDir()
        if (null != dir && dir.exists()) {
            file = File(dir, this@ImageGetterActivity.imageFileName + Constants.IMAGE_SUFFIX)
        } else {
            file = null
        }
        return file
    }

    /**
     * <p>拍照</p>
     */
    private fun startTakePhoto() {
        Logger.info("ImageGetter", "startTakePhoto - 开始")
        val file = getCaptureFile()
        if (null == file) {
            showDirEmptyToast()
        } else {
            val context = AppContextHolder.getContext()
            // The camera app gets a FileProvider content URI, not a raw path, and grant flags are
            // added to the intent before launch so the camera can write to it.
            val contentUri = FileProviderUtil.getUriForFile(context, file)
            Logger.info("ImageGetter", "startTakePhoto - filePath:${file.absolutePath},uri:$contentUri")
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri)
            FileProviderUtil.grantUriPermissions(intent, true, true)
            // Checking resolvability first means the launch is only attempted when some camera app
            // can handle it. Otherwise a toast is shown and the chooser stays open.
            if (IntentUtil.isIntentResolvable(this, intent)) {
                startActivityForResult(intent, Constants.REQUEST_CODE_CAPTURE)
            } else {
                showNoCameraToast()
            }
        }
    }

    /**
     * <p>在图库里选择图片</p>
     */
    private fun pickFromGallery() {
        val intent = Intent(Intent.ACTION_PICK)
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        if (IntentUtil.isIntentResolvable(this@ImageGetterActivity, intent)) {
            // 存在图库，检查目标目录是否有问题
            val file = getCaptureFile()
            if (null == file) {
                showGalleryDirEmptyToast()
            } else {
                // 启动图库
                startActivityForResult(intent, Constants.REQUEST_CODE_PICK_GALLERY)
            }
        } else {
            showNoGalleryToast()
        }
    }

    /**
     * Points the crop app at the same content URI for both input and output, so the crop
     * overwrites the working file in place. aspectX and aspectY come from the ratio fields, so 1
     * and 1 give a square box. It returns false when no app handles the crop action, and callers
     * then compress the uncropped file instead.
     */
    private fun startCrop(file: File, requestCode: Int): Boolean {
        val context: Context = this@ImageGetterActivity
        val contentUri = FileProviderUtil.getUriForFile(context, file)
        val cropIntent = Intent(Constants.ACTION_CROP)
        cropIntent.setDataAndType(contentUri, "image/*")
        cropIntent.putExtra("crop", "true")
        cropIntent.putExtra("aspectX", this.cropWidthRatio) // 这两项为裁剪框的比例.
        cropIntent.putExtra("aspectY", this.cropHeightRatio) // 这两项为裁剪框的比例.
        cropIntent.putExtra("scale", true)
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri)
        cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
        cropIntent.putExtra("noFaceDetection", true)// no face detection
        FileProviderUtil.grantUriPermissions(cropIntent, true, true)
        if (IntentUtil.isIntentResolvable(context, cropIntent)) {
            startActivityForResult(cropIntent, requestCode)
            return true
        } else {
            return false
        }
    }

    /**
     * <p>显示向下滑出的动画，结束Activity</p>
     */
    private fun slideOutAndFinish() {
        val layout = findViewById<LinearLayout>(R.id.ll_image_getter)
        // Slides the panel down by its full height over 300 ms. The activity finishes on both end
        // and cancel, so an interrupted animation still closes it.
        layout.animate()
            .translationY(layout.height.toFloat())
            .setDuration(300)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    this@ImageGetterActivity.finish()
                }

                override fun onAnimationCancel(animation: Animator) {
                    this@ImageGetterActivity.finish()
                }
            })
            .start()
    }

    override fun onBackPressed() {
        // Back counts as a cancel: it posts RESULT_CANCEL and starts the slide-out before the
        // default back handling runs.
        EventBus.getDefault().post(ImageGetterEvent.create(Constants.RESULT_CANCEL, null, this@ImageGetterActivity.tag, this@ImageGetterActivity.imageFileName))
        slideOutAndFinish()
        super.onBackPressed()
    }

    override fun finish() {
        // Because the transition is cleared inside finish, every exit path closes without the
        // system animation: dialogs, results, cancels and the slide-out.
        super.finish()
        // 取消系统切换动画
        overridePendingTransition(0, 0)
    }

    /**
     * Results are dispatched first by outcome and then by request code. Only an OK result from the
     * camera or gallery moves the flow forward; a crop result leads to compression either way.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            if (Constants.REQUEST_CODE_CAPTURE == requestCode) {// 拍照
                val container = findViewById<LinearLayout>(R.id.ll_image_getter)
                // The safe call tolerates the panel view being absent. Hiding the panel keeps the
                // chooser from showing while crop or compression runs.
                container?.visibility = View.GONE
                // 裁切图片
                val file = getCaptureFile()
                // The camera wrote straight into the working file through EXTRA_OUTPUT, so
                // checking that the file exists is how a successful capture is confirmed.
                if (null != file && file.exists()) {
                    processFile(file)
                } else {
                    showFileMissingAndFinish()
                }
            } else if (Constants.REQUEST_CODE_PICK_GALLERY == requestCode) {
                // 选择图库
                val container = findViewById<LinearLayout>(R.id.ll_image_getter)
                container?.visibility = View.GONE

                if (null != data && null != data.data) {
                    // The picked URI is turned into a file path, and the image is copied into the
                    // working file on a TaskExecutor thread. processFile then runs back on the UI
                    // thread, and its existence check catches a failed copy, because copyFile
                    // deletes the target on error.
                    val path = UriPathUtils.getPath(this@ImageGetterActivity, data.data)
                    val file = getCaptureFile()
                    if (null != file && null != path) {
                        TaskExecutor.getInstance().execute {
                            copyFile(path, file)
                            runOnUiThread { processFile(file) }
                        }
                    } else {
                        showGalleryFileMissingAndFinish()
                    }

                } else {
                    showFileMissingAndFinish()
                }
            } else if (Constants.REQUEST_CODE_CORP == requestCode) {
                // 裁切完成
                val file = getCaptureFile()
                if (null != file && file.exists()) {
                    compressImage(file)
                } else {
                    showFileMissingAndFinish()
                }
            }
        } else {// -1为RESULT_OK
            // A cancelled capture ends the activity with RESULT_CANCEL only in capture-only mode.
            // In the normal mode, as with a cancelled gallery pick, the chooser simply stays open
            // for another try.
            if (Constants.REQUEST_CODE_CAPTURE == requestCode) {// 拍照
                if (this.onlyCapture) {
                    EventBus.getDefault().post(ImageGetterEvent.create(Constants.RESULT_CANCEL, null, this@ImageGetterActivity.tag, this@ImageGetterActivity.imageFileName))
                    finish()
                }
            } else if (Constants.REQUEST_CODE_PICK_GALLERY == requestCode) {
                // 选择图库
            } else if (Constants.REQUEST_CODE_CORP == requestCode) {
                // When the crop is not OK but the file still exists, the uncropped image is
                // compressed and returned instead of being dropped.
                val file = getCaptureFile()
                if (null != file && file.exists()) {
                    compressImage(file)
                } else {
                    showFileMissingAndFinish()
                }
            }
        }
    }

    /**
     * <p>选择或拍摄完成后，对照片进行剪切、压缩</p>
     *
     * @param file 图片文件
     */
    private fun processFile(file: File) {
        // Decides the next step: crop when it is enabled and a crop app exists, otherwise compress
        // straight away.
        if (!file.exists()) {
            showFileMissingAndFinish()
        } else {
            if (this.needCrop) {
                if (!startCrop(file, Constants.REQUEST_CODE_CORP)) {
                    compressImage(file)
                }
            } else {
                compressImage(file)
            }
        }
    }

    /**
     * <p>图片压缩</p>
     *
     * @param file 原始图片
     */
    private fun compressImage(file: File) {
        // Compression runs on a TaskExecutor thread, and the result is posted back to the UI
        // thread. One bound is passed, the smaller of the two limits: the defaults 1000 and 1000
        // give 1000, while 1200 and 800 give 800. Source and destination are the same path, so the
        // file's existence afterward decides between success and the missing-file toast.
        if (!file.exists()) {
            showFileMissingAndFinish()
        } else {
            if (this.needCompress) {
                TaskExecutor.getInstance().execute {
                    val width = min(compressMaxWidth, compressMaxHeight)
                    // 使用原文件作为压缩结果文件
                    ImageCompressor(file.absolutePath, file.absolutePath
                        , width).compress()
                    if (file.exists()) {
                        runOnUiThread { returnResult(file) }
                    } else {
                        runOnUiThread { showFileMissingAndFinish() }
                    }
                }
            } else {
                // Without compression the result is returned right away on the calling thread.
                returnResult(file)
            }
        }

    }

    /**
     * <p>复制文件</p>
     *
     * @param srcPath 源图片文件路径
     * @param file    目标图片文件
     */
    private fun copyFile(srcPath: String, file: File) {
        // Streams start as null so that the finally block can close whichever of them actually
        // opened.
        var fis: FileInputStream? = null
        var fos: FileOutputStream? = null
        try {
            fis = FileInputStream(File(srcPath))
            fos = FileOutputStream(file)
            // The file is copied in 1 KB chunks until read() returns -1 at end of stream. On an
            // error the target file is removed, so the caller can learn whether the copy worked
            // by checking the target file.
            val buffer = ByteArray(1024)
            var byteCount = fis.read(buffer)
            while (byteCount > 0) {
                fos.write(buffer, 0, byteCount)
                byteCount = fis.read(buffer)
            }
            fos.flush()
        } catch (e: Exception) {
            e.printStackTrace()
            file.delete()
        } finally {
            // Both streams are closed whether the copy succeeded or failed, including when opening
            // one of them threw.
            CloseableUtils.closeInputStream(fis)
            CloseableUtils.closeOutputStream(fos)
        }
    }

    /**
     * <p>无法创建保存图片文件的目录</p>
     */
    private fun showDirEmptyToast() {
        // Toasts without finishing, so the user can still pick the other source.
        ToastUtils.showShort(R.string.thirdplatform_image_dir_empty)
    }

    private fun showGalleryDirEmptyToast() {
        ToastUtils.showShort(R.string.thirdplatform_image_dir_empty)
    }

    private fun showNoCameraToast() {
        ToastUtils.showShort(R.string.thirdplatform_image_no_camera)
    }

    private fun showNoGalleryToast() {
        ToastUtils.showShort(R.string.thirdplatform_image_no_gallery)
    }

    /**
     * Used when the picked URI cannot be resolved to a path. It shows the same message as the
     * generic missing-file case and finishes.
     */
    private fun showGalleryFileMissingAndFinish() {
        ToastUtils.showShort(R.string.thirdplatform_image_file_not_exists)
        finish()
    }

    private fun showFileMissingAndFinish() {
        ToastUtils.showShort(R.string.thirdplatform_image_file_not_exists)
        finish()
    }

    private fun returnResult(file: File) {
        // On success the event carries the file's absolute path along with the caller's tag and
        // file name, and it is posted before the activity finishes.
        EventBus.getDefault().post(ImageGetterEvent.create(Constants.RESULT_OK, file.absolutePath, this@ImageGetterActivity.tag, this@ImageGetterActivity.imageFileName))
        finish()
    }

}
