/*
 * Keeps the last update-info response and can show a manual update dialog for it. checkUpdate
 * fetches asynchronously and reports through a (success, info) callback. The loading and loaded
 * flags it sets are what needsRefresh reads, which lets a caller avoid starting a second request
 * while one is in flight.
 */
package com.midarel.update.checker

import androidx.appcompat.app.AppCompatActivity
import com.midarel.update.R
import com.midarel.update.UpdateApi
import com.midarel.update.UpdateManager
import com.midarel.update.bean.UpdateInfo
import com.valronia.core.AppContextHolder
import com.valronia.core.dialog.DialogUtils
import com.valronia.core.dialog.ManualUpdateDialog
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import android.view.View

class UpdateRepository {

  private var updateInfo: UpdateInfo? = null
  private var loaded = false
  private var loading = false

  /**
   * Example: after a success with null data, loaded is true but updateInfo is null, so this still
   * returns true; during any fetch it returns false.
   */
  fun needsRefresh(): Boolean {
    return !loading && (updateInfo == null || !loaded)
  }

  /**
   * Does not consult needsRefresh itself; every path clears loading, and a failure marks the cache
   * not loaded but keeps any earlier updateInfo.
   */
  fun checkUpdate(callback: (Boolean, UpdateInfo?) -> Unit) {
    loading = true
    val api = ServiceCache.getService(UpdateApi::class.java)
    api.fetchUpdateInfo().enqueue(object : HttpCallback<UpdateInfo>(false, false) {
      override fun onSuccess(data: UpdateInfo?) {
        loading = false
        loaded = true
        updateInfo = data
        callback(true, updateInfo)
      }

      override fun onError(throwable: Throwable) {
        loading = false
        loaded = false
        callback(false, null)
      }

      override fun onCodeFailure(code: Int) {
        loading = false
        loaded = false
        callback(false, null)
      }

      override fun onBodyEmpty() {
        loading = false
        loaded = false
        callback(false, null)
      }

      override fun onNetworkError() {
        loading = false
        loaded = false
        callback(false, null)
      }
    })
  }

  /**
   * A null activity shows nothing, and touching outside the dialog closes it without starting an
   * update.
   */
  fun showUpdateDialog(activity: AppCompatActivity?, latest: UpdateInfo) {
    if (activity == null) {
      return
    }
    val manualDialog = ManualUpdateDialog(activity).apply {
      setTitleText(AppContextHolder.getString(R.string.text_title_tips))
      setLeftText(AppContextHolder.getString(R.string.text_cancel))
      setRightText(AppContextHolder.getString(R.string.update_check_download_now))
      setMessageText(latest.versionDesc)
      setCanceledOnTouchOutside(true)
      setListener(UpdateDialogListener(activity, latest))
    }
    DialogUtils.showDialog(activity, manualDialog)
  }

  class UpdateDialogListener(private val activity: AppCompatActivity, private val latestUpdate: UpdateInfo) :
      ManualUpdateDialog.OnDialogButtonListener {
    /**
     * Dismisses before handing the info to UpdateManager so the dialog does not linger behind the
     * market or browser.
     */
    override fun onRightClick(manualUpdateDialog: ManualUpdateDialog?, view: View?) {
      DialogUtils.dismissDialog(activity, manualUpdateDialog)
      UpdateManager.startUpdate(activity, latestUpdate)
    }

    override fun onLeftClick(manualUpdateDialog: ManualUpdateDialog?, view: View?) {
      DialogUtils.dismissDialog(activity, manualUpdateDialog)
    }
  }

  companion object
}
