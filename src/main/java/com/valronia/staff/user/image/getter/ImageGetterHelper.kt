/*
 * Lets an activity get one image from the camera or the gallery into a fixed file named after
 * fileName plus ".jpg" in the image upload directory. A caller first runs requestCameraPermission
 * or requestStoragePermission, then startTakePhoto or pickImage from the granted callback, and
 * must forward the activity's onActivityResult here. That call reports the file through the
 * callback. The camera writes straight into the target file. A gallery pick is copied into it on a
 * TaskExecutor thread, and the callback is then posted back to the UI thread.
 */
package com.valronia.staff.user.image.getter

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import com.valronia.app.contract.BaseActivity
import com.valronia.core.AppContextHolder
import com.valronia.core.dialog.ConfirmDialog
import com.valronia.core.dialog.DialogUtils
import com.valronia.core.file.FileManager
import com.valronia.core.file.FileProviderUtil
import com.valronia.core.log.Logger
import com.valronia.core.permission.PermissionManager
import com.valronia.core.toast.ToastUtils
import com.valronia.core.utils.TaskExecutor
import com.valronia.core.utils.AppUtils.IntentUtil
import com.valronia.core.utils.common.CloseableUtils
import com.valronia.staff.user.R
import com.valronia.thirdplatform.image.UriPathUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream

/**
 * @Description:选择照片的Helper
 **/
class ImageGetterHelper(val activity: BaseActivity, private val fileName: String) {

  /**
   * 开始拍照
   * 并注意在[AppCompatActivity.onActivityResult]里面调用[onActivityResult]来处理回调的结果
   */
  fun startTakePhoto() {
    Logger.info(TAG, "startTakePhoto - 开始")
    // The same path is rebuilt in onActivityResult, so the camera result is found by checking this
    // file rather than by reading the returned Intent.
    val file = getTargetFile()
    if (file == null) {
      showCameraDirEmpty()
      return
    }
    val uri = FileProviderUtil.getUri(AppContextHolder.getContext(), file)
    Logger.info(TAG, "startTakePhoto - filePath:${file.absolutePath},uri:${uri}")
    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
    // The camera app writes through the content Uri, so it needs both read and write grants on it.
    FileProviderUtil.grantUriPermission(intent, read = true, write = true)
    if (IntentUtil.isIntentResolvable(activity, intent)) {
      activity.startActivityForResult(
          intent,
          REQUEST_CODE_CAMERA,
      )
    } else {
      showNoCameraToast()
    }
  }

  /**
   * 开始选择图片
   * 并注意在[AppCompatActivity.onActivityResult]里面调用[onActivityResult]来处理回调的结果
   */
  fun pickImage() {
    val intent = Intent(Intent.ACTION_PICK)
    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
    if (IntentUtil.isIntentResolvable(activity, intent)) {
      // The gallery does not write the file itself, but the directory must exist now so that the
      // copy in onActivityResult has somewhere to go.
      if (getTargetFile() == null) {
        showGalleryDirEmpty()
        return
      }
      activity.startActivityForResult(
          intent,
          REQUEST_CODE_GALLERY,
      )
    } else {
      showNoGalleryToast()
    }
  }

  /**
   * 检查照相机权限
   */
  fun requestCameraPermission(onAllPermissionGranted: () -> Unit) {
    val permissionList = arrayListOf<String>()
    permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE)
    permissionList.add(Manifest.permission.CAMERA)
    // The check runs in two stages. Only the permissions still denied after the check are
    // requested. Only a second refusal shows the dialog that sends the user to settings.
    PermissionManager.checkPermissionsAsync(activity, permissionList) {
        deniedList: ArrayList<String>, allPermissionIsGranted: Boolean ->
      if (!activity.isAttached()) {
        return@checkPermissionsAsync
      }
      if (allPermissionIsGranted) {
        onAllPermissionGranted()
      } else {
        PermissionManager.requestPermissions(activity, deniedList) { _, allPermissionGranted ->
          if (!activity.isAttached()) {
            return@requestPermissions
          }
          if (allPermissionGranted) {
            onAllPermissionGranted()
          } else {
            showPermissionDialog(R.string.thirdplatform_toast_camera_permission)
          }
        }
      }
    }
  }

  /**
   * 检查存储权限
   */
  fun requestStoragePermission(onAllPermissionGranted: () -> Unit) {
    val permissionList = arrayListOf<String>()
    permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE)
    PermissionManager.checkPermissionsAsync(activity, permissionList) {
        deniedList: ArrayList<String>, allPermissionIsGranted: Boolean ->
      if (!activity.isAttached()) {
        return@checkPermissionsAsync
      }
      if (allPermissionIsGranted) {
        onAllPermissionGranted()
      } else {
        PermissionManager.requestPermissions(activity, deniedList) { _, allPermissionGranted ->
          if (!activity.isAttached()) {
            return@requestPermissions
          }
          if (allPermissionGranted) {
            onAllPermissionGranted()
          } else {
            showPermissionDialog(R.string.thirdplatform_toast_storage_permission)
          }
        }
      }
    }
  }

  private fun showPermissionDialog(messageRes: Int) {
    val dialog = ConfirmDialog(activity)
    dialog.setLeftText(AppContextHolder.getString(R.string.common_text_cancel))
    dialog.setRightText(AppContextHolder.getString(R.string.text_go_set))
    dialog.setMessage(AppContextHolder.getString(messageRes))
    // An outside touch does not close the dialog, but it can still be cancelled with back.
    dialog.setCanceledOnTouchOutside(false)
    dialog.setCancelable(true)
    dialog.setListener(object : ConfirmDialog.ConfirmListener {
      override fun onLeftClick(clickedDialog: ConfirmDialog?, v: View) {
        clickedDialog?.dismiss()
      }

      override fun onRightClick(clickedDialog: ConfirmDialog?, v: View) {
        clickedDialog?.dismiss()
        // This opens the system settings for the app so the user can grant the permission by hand;
        // nothing here rechecks it on return.
        IntentUtil.openAppSettings(activity)
      }
    })
    activity.let { DialogUtils.showDialog(it, dialog) }
  }

  /**
   * 必须在[Activity.onActivityResult]中调用此方法
   * @param onImageGetCompleted 拿到文件后的回调，当能拍出照片，但找不到文件时，[file]将会为null
   */
  fun onActivityResult(
      requestCode: Int,
      resultCode: Int,
      data: Intent?,
      onImageGetCompleted: (file: File?, completed: Boolean) -> Unit
  ) {
    // A cancelled or failed result returns without calling onImageGetCompleted, so callers get no
    // callback in that case. Request codes other than the two in the companion object also get
    // none.
    if (resultCode != Activity.RESULT_OK) {
      return
    }
    if (REQUEST_CODE_CAMERA == requestCode) {
      //拍照完成
      val file = getTargetFile()
      if (file != null && file.exists()) {
        notifyFileResult(file, onImageGetCompleted)
      } else {
        showFileMissingToast()
        onImageGetCompleted(null, false)
      }
    } else if (REQUEST_CODE_GALLERY == requestCode) {
      //选择图片完成，需要将图片拷贝到指定的目录里面
      val uri = data?.data
      if (uri == null) {
        showFileMissingToast()
        onImageGetCompleted(null, false)
        return
      }
      // A null path means the Uri could not be mapped to a file path, for example a content-only
      // Uri. The image is then read through the ContentResolver instead.
      val fromPath = UriPathUtils.getPath(activity, uri)
      val targetFile = getTargetFile()
      when {
        targetFile == null -> {
          showFileNotExistsToast()
          // Here targetFile is always null, so the callback gets (null, false).
          onImageGetCompleted(targetFile, false)
        }
        fromPath == null -> {
          // Copying runs off the main thread; the result is posted back with runOnUiThread, so
          // onImageGetCompleted always runs on the UI thread.
          TaskExecutor.getInstance().execute {
            val success = copyUriToFile(uri, targetFile)
            activity.runOnUiThread {
              // Both conditions are needed: a false success can still leave a partly written file,
              // so existence alone is not enough.
              if (success && targetFile.exists()) {
                notifyFileResult(targetFile, onImageGetCompleted)
              } else {
                showFileNotExistsToast()
                onImageGetCompleted(targetFile, false)
              }
            }
          }
          return
        }
        else -> {
          TaskExecutor.getInstance().execute {
            // copyFile logs errors and removes the target file, so the result depends only on
            // whether the target file exists afterwards.
            copyFile(fromPath, targetFile)
            activity.runOnUiThread {
              notifyFileResult(targetFile, onImageGetCompleted)
            }
          }
          return
        }
      }
    }
  }

  /**
   * The callback gets the non-null file even when it is missing, with completed set to false.
   */
  private fun notifyFileResult(file: File, callback: (file: File?, completed: Boolean) -> Unit) {
    if (file.exists().not()) {
      showFileMissingToast()
      callback(file, false)
    } else {
      callback(file, true)
    }
  }

  /**
   * 拷贝文件
   * @param fromPath 源文件路径
   * @param toFile 目的文件
   */
  private fun copyFile(fromPath: String, toFile: File) {
    var fis: FileInputStream? = null
    var fos: FileOutputStream? = null
    try {
      // FileOutputStream truncates an existing target, so an image from an earlier run is
      // replaced, not appended to.
      fis = FileInputStream(File(fromPath))
      fos = FileOutputStream(toFile)
      val buffer = ByteArray(1024)
      var read = fis.read(buffer)
      // The stream returns -1 at end of input, which ends the loop. Each pass writes only the
      // bytes actually read, so a short final block, say 300 of 1024, is copied exactly.
      while (read > 0) {
        fos.write(buffer, 0, read)
        read = fis.read(buffer)
      }
      fos.flush()
    } catch (e: Exception) {
      Logger.errorWithCause(TAG, "copyFile", e)
      toFile.delete()
    } finally {
      CloseableUtils.closeInputStream(fis)
      CloseableUtils.closeOutputStream(fos)
    }
  }

  /**
   * 拷贝文件
   * @param fromUri 源文件Uri
   * @param toFile 目的文件
   */
  private fun copyUriToFile(fromUri: Uri, toFile: File): Boolean {
    var stream: InputStream? = null
    var fos: FileOutputStream? = null
    try {
      // Unlike copyFile, a failure here leaves any partly written target in place. The caller's
      // success flag decides the result instead.
      stream = activity.contentResolver.openInputStream(fromUri)
      fos = FileOutputStream(toFile)
      val buffer = ByteArray(1024)
      var read = stream!!.read(buffer)
      while (read > 0) {
        fos.write(buffer, 0, read)
        read = stream.read(buffer)
      }
      fos.flush()
      return true
    } catch (e: Exception) {
      Logger.errorWithCause(TAG, "copyUriFileToPath", e)
      return false
    } finally {
      CloseableUtils.closeInputStream(stream)
      CloseableUtils.closeOutputStream(fos)
    }
  }

  fun release() {

  }

  //获取目标文件
  private fun getTargetFile(): File? {
    val fileManager = FileManager.getInstance()
    // Both a missing directory and a null one give null. Every caller treats null as "directory
    // empty" or "file not exists".
    val imageUploadDir = fileManager.getImageUploadDir() ?: return null
    if (imageUploadDir.exists().not()) {
      return null
    }
    // For fileName "avatar" this yields imageUploadDir/avatar.jpg. Camera and gallery both use
    // this one path, so a later capture overwrites an earlier one.
    return File(imageUploadDir, fileName + ".jpg")
  }

  /*
  提示照片目录是空的
   */
  private fun showCameraDirEmpty() {
    ToastUtils.showShort(R.string.thirdplatform_image_dir_empty)
  }

  /*
  提示相册目录是空的
   */
  private fun showGalleryDirEmpty() {
    ToastUtils.showShort(R.string.thirdplatform_image_dir_empty)
  }

  /*
  提示相机不可用
   */
  private fun showNoCameraToast() {
    ToastUtils.showShort(R.string.thirdplatform_image_no_camera)
  }

  /*
  提示必须安装至少一个相册应用
   */
  private fun showNoGalleryToast() {
    ToastUtils.showShort(R.string.thirdplatform_image_no_gallery)
  }

  /*
  照片文件不存在
   */
  private fun showFileNotExistsToast() {
    ToastUtils.showShort(R.string.thirdplatform_image_file_not_exists)
  }

  /*
  照片文件丢失了
   */
  private fun showFileMissingToast() {
    ToastUtils.showShort(R.string.thirdplatform_image_file_not_exists)
  }

  companion object {
    //拍照请求码
    private const val REQUEST_CODE_CAMERA = 1001
    //打开相册请求码
    private const val REQUEST_CODE_GALLERY = 1002
    private const val TAG = "ImageGetterHelper"
  }
}
