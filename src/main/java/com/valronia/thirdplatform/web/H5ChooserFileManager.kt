/*
 * Lets a web page pick an image or any file from the device: the dialog, the permission checks and
 * the picker launch run in that order, and the chosen path goes back to the WebView as a file Uri
 * through filePathCallback. Call postShowChooser to start. The host activity must forward its
 * onActivityResult here, because the picker result only comes back through that method. The cancel
 * and failure paths answer the callback with null instead of leaving it unanswered.
 */
package com.valronia.thirdplatform.web

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.valronia.app.contract.BaseActivity
import com.valronia.core.AppContextHolder
import com.valronia.core.dialog.ConfirmDialog
import com.valronia.core.dialog.DialogUtils
import com.valronia.core.log.Logger
import com.valronia.core.permission.PermissionManager
import com.valronia.core.toast.ToastUtils
import com.valronia.core.utils.AppUtils.IntentUtil
import com.valronia.thirdplatform.R
import com.valronia.thirdplatform.image.UriPathUtils
import java.io.File
import java.net.URLDecoder

/**
 * filePathCallback may be null; every delivery uses a safe call, so nothing is sent back in that
 * case.
 */
class H5ChooserFileManager(
	val activity: BaseActivity,
	private val webView: WebView?,
	val filePathCallback: ValueCallback<Array<Uri>?>?,
	private val fileChooserParams: WebChromeClient.FileChooserParams?
) {

	companion object {
		const val TAG = "H5ChooserFileManager"
		/**
		 * onActivityResult matches only these two codes, so they must not clash with other request
		 * codes the host activity uses.
		 */
		private const val REQUEST_MEDIA = 1
		private const val REQUEST_FILE = 2
	}

	/**
	 * Posting to the main looper keeps dialog creation on the UI thread even if postShowChooser is
	 * called from another thread.
	 */
	private val handler = Handler(Looper.getMainLooper())

	/**
	 * This holds the last file handed to the callback and is set only on a successful pick; a
	 * later failed pick leaves the previous value in place.
	 */
	var selectedImageCacheFile: File? = null
		private set

	fun postShowChooser() {
		handler.post { openChooserDialog() }
	}

	private fun openChooserDialog() {
		val chooserDialog = ChooserDialog(activity)
		chooserDialog.setCancelable(true)
		// Back press or an outside tap cancels the dialog, and the page still gets an answer of
		// null.
		chooserDialog.setOnCancelListener { filePathCallback?.onReceiveValue(null) }
		chooserDialog.setChooserListener(object : ChooserDialog.ChooserListener {
			override fun onImageClick() {
				// dismiss does not fire the cancel listener, so picking an option does not send
				// null before the permission flow.
				DialogUtils.dismissDialog(activity, chooserDialog)
				requestStoragePermission(true)
			}

			override fun onFileClick() {
				DialogUtils.dismissDialog(activity, chooserDialog)
				requestStoragePermission(false)
			}
		})
		DialogUtils.showDialog(activity, chooserDialog)
	}

	private fun requestStoragePermission(isImage: Boolean) {
		val storePermissionList = ArrayList<String>()
		storePermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
		storePermissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE)
		// Only the permissions that are still denied are requested. Both callbacks first check
		// that the activity is still alive, because the result can arrive after it has finished.
		PermissionManager.checkPermissionsAsync(activity, storePermissionList) { denied, isAllSuccess ->
			if (isActivityUnavailable()) {
				filePathCallback?.onReceiveValue(null)
				return@checkPermissionsAsync
			}
			if (isAllSuccess) {
				if (isImage) {
					openGallery()
				} else {
					openFileChooser()
				}
			} else {
				PermissionManager.requestPermissions(activity, denied) { _, success ->
					if (isActivityUnavailable()) {
						filePathCallback?.onReceiveValue(null)
						return@requestPermissions
					}
					if (success) {
						if (isImage) {
							openGallery()
						} else {
							openFileChooser()
						}
					} else {
						filePathCallback?.onReceiveValue(null)
						// The page gets null first, and then the user is offered a shortcut to the
						// app settings screen.
						showPermissionDialog(R.string.thirdplatform_toast_phone_permission)
					}
				}
			}
		}
	}

	private fun showPermissionDialog(permissionContentResId: Int) {
		val confirmDialog = ConfirmDialog(activity)
		confirmDialog.setLeftText(AppContextHolder.getString(R.string.text_cancel))
		confirmDialog.setRightText(AppContextHolder.getString(R.string.text_go_set))
		confirmDialog.setMessage(AppContextHolder.getString(permissionContentResId))
		confirmDialog.setCancelable(false)
		confirmDialog.setListener(object : ConfirmDialog.ConfirmListener {
			override fun onLeftClick(dialog: ConfirmDialog?, view: View?) {
				dialog?.dismiss()
			}

			override fun onRightClick(dialog: ConfirmDialog?, view: View?) {
				IntentUtil.openAppSettings(activity)
			}
		})
		DialogUtils.showDialog(activity, confirmDialog)
	}

	private fun isActivityUnavailable(): Boolean {
		return activity.isFinishing || activity.isDestroyed
	}

	private fun openGallery() {
		val intent = Intent(Intent.ACTION_PICK)
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
		// If no installed activity handles the pick intent, the picker is never launched and the
		// page gets null along with a toast.
		if (IntentUtil.isIntentResolvable(activity, intent)) {
			activity.startActivityForResult(intent, REQUEST_MEDIA)
		} else {
			filePathCallback?.onReceiveValue(null)
			showChooserError(true)
		}
	}

	private fun openFileChooser() {
		val intent = Intent(Intent.ACTION_GET_CONTENT)
		intent.addCategory(Intent.CATEGORY_OPENABLE)
		intent.type = "*/*"
		if (IntentUtil.isIntentResolvable(activity, intent)) {
			// The chooser wrapper lets the user choose which app supplies the file.
			activity.startActivityForResult(Intent.createChooser(intent, "select"), REQUEST_FILE)
		} else {
			filePathCallback?.onReceiveValue(null)
			showChooserError(false)
		}
	}

	private fun showChooserError(isImage: Boolean) {
		if (isImage) {
			ToastUtils.showShort(R.string.thirdplatform_h5_chooser_image_error)
		} else {
			ToastUtils.showShort(R.string.thirdplatform_h5_chooser_file_error)
		}
	}

	private fun showFileNotExistsError(isImage: Boolean) {
		if (isImage) {
			ToastUtils.showShort(R.string.thirdplatform_h5_chooser_image_not_exists)
		} else {
			ToastUtils.showShort(R.string.thirdplatform_h5_chooser_file_not_exists)
		}
	}

	/**
	 * For our codes, RESULT_OK goes on to path resolution and any other result sends null. For
	 * example, requestCode 2 with RESULT_CANCELED sends null. Other request codes are ignored.
	 */
	fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		if (resultCode == Activity.RESULT_OK) {
			if (REQUEST_MEDIA == requestCode) {
				handleChoiceResult(data, true)
			} else if (REQUEST_FILE == requestCode) {
				handleChoiceResult(data, false)
			}
		} else {
			if (REQUEST_MEDIA == requestCode || REQUEST_FILE == requestCode) {
				filePathCallback?.onReceiveValue(null)
			}
		}
	}

	private fun handleChoiceResult(data: Intent?, isGallery: Boolean) {
		Logger.info(TAG, "handleChoiceResult,is gallery:$isGallery,data:" + data?.dataString)
		val uri = data?.data
		if (uri == null) {
			filePathCallback?.onReceiveValue(null)
			showFileNotExistsError(isGallery)
		} else {
			// The content Uri is turned into a filesystem path, and a null or empty path counts as
			// a missing file.
			val filePath = UriPathUtils.getPath(activity, uri)
			Logger.info(TAG, "gallery --> file path :$filePath")
			if (filePath == null || filePath.isEmpty()) {
				showFileNotExistsError(isGallery)
				filePathCallback?.onReceiveValue(null)
				return
			}
			val file = File(filePath)
			Logger.info(TAG, "is gallery:$isGallery,file exists:${file.exists()}")
			if (!file.exists()) {
				// The resolved path may still be URL-encoded; retry with the decoded path
				try {
					// For example, "/sdcard/my%20photo.jpg" decodes to "/sdcard/my photo.jpg". A
					// plus sign also becomes a space, and a malformed percent sequence throws,
					// which the catch below handles.
					val absolutePath = URLDecoder.decode(filePath, "UTF-8")
					val retryFile = File(absolutePath)
					if (retryFile.exists()) {
						selectedImageCacheFile = retryFile
						filePathCallback?.onReceiveValue(arrayOf(Uri.fromFile(retryFile)))
					} else {
						showFileNotExistsError(isGallery)
						filePathCallback?.onReceiveValue(null)
					}
				} catch (e: Exception) {
					showFileNotExistsError(isGallery)
					filePathCallback?.onReceiveValue(null)
				}
			} else {
				this.selectedImageCacheFile = file
				filePathCallback?.onReceiveValue(arrayOf(Uri.fromFile(file)))
			}
		}
	}
}
