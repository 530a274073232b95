/*
 * Asks the server whether a newer app version exists and prompts on the given activity. Each
 * callback lets the base HttpCallback run first, then stops if the activity is finishing or
 * destroyed, so no dialog is attached to a dead window. A new version leads to a forced or normal
 * dialog whose confirm path calls UpdateManager.startUpdate. The showFailure flag decides whether
 * failure dialogs and the no-new-version toast appear.
 */
package com.midarel.update.checker

import android.app.Dialog
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.midarel.update.R
import com.midarel.update.UpdateApi
import com.midarel.update.UpdateManager
import com.midarel.update.dialog.ForceUpdateDialog
import com.midarel.update.dialog.NormalUpdateDialog
import com.midarel.update.bean.UpdateInfo
import com.valronia.core.AppContextHolder
import com.valronia.core.dialog.DialogUtils
import com.valronia.core.dialog.RemindDialog
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.retrofit.ServiceCache

class UpdateChecker(private val activity: AppCompatActivity, private val showFailure: Boolean) {

  fun check() {
    val service = ServiceCache.getService(UpdateApi::class.java)
    service.fetchUpdateInfo().enqueue(object : HttpCallback<UpdateInfo>(false, false) {
      override fun onSuccess(data: UpdateInfo?) {
        super.onSuccess(data)
        if (!isActivityAlive()) return
        // A success that carries no data is treated the same as a failed check.
        if (data != null) handleResult(data) else showCheckFailedDialog()
      }

      override fun onError(throwable: Throwable) {
        super.onError(throwable)
        if (!isActivityAlive()) return
        showCheckFailedDialog()
      }

      override fun onCodeFailure(code: Int) {
        super.onCodeFailure(code)
        if (!isActivityAlive()) return
        showCheckFailedDialog()
      }

      override fun onBodyEmpty() {
        super.onBodyEmpty()
        if (!isActivityAlive()) return
        showCheckFailedDialog()
      }

      // A network error shows nothing here even when showFailure is set; only the base callback
      // reacts.
      override fun onNetworkError() {
        super.onNetworkError()
        if (!isActivityAlive()) return
      }

    })
  }

  private fun isActivityAlive(): Boolean {
    if (!activity.isFinishing && !activity.isDestroyed) {
      activity.hasWindowFocus()
      return true
    }
    return false
  }

  private fun showCheckFailedDialog() {
    // Silent checks, with showFailure false, never show this dialog.
    if (!showFailure) return
    val dialog = RemindDialog(activity)
    dialog.setMessageText(AppContextHolder.getString(R.string.update_check_failed))
    dialog.setButtonText(AppContextHolder.getString(R.string.update_confirm))
    dialog.setListener(DismissListener)
    DialogUtils.showDialog(activity, dialog)
  }

  private fun handleResult(data: UpdateInfo) {
    if (data.hasNewVersion()) {
      if (data.isForceUpdate) {
        showForceUpdate(data)
      } else {
        showNormalUpdate(data)
      }
    } else {
      if (showFailure) ToastUtils.showLong(R.string.update_check_no_new_version)
    }
  }

  /**
   * Confirm starts the update without dismissing, so the forced dialog stays on screen over the
   * activity.
   */
  private fun showForceUpdate(data: UpdateInfo) {
    val dialog = ForceUpdateDialog(activity).apply {
      setMessage(data.versionDesc)
      setCancelable(false)
      setListener(object : ForceUpdateDialog.ForceUpdateListener {
        override fun onConfirm(dialog: Dialog) {
          UpdateManager.startUpdate(activity, data)
        }
      })
    }

    DialogUtils.showDialog(activity, dialog)
  }

  private fun showNormalUpdate(data: UpdateInfo) {
    val dialog = NormalUpdateDialog(activity).apply {
      setMessage(data.versionDesc)
      setCancelable(false)
      setListener(object : NormalUpdateDialog.NormalUpdateListener {
        override fun onCancel(dialog: Dialog) {
          DialogUtils.dismissDialog(activity, dialog)
        }

        override fun onCommit(dialog: Dialog) {
          // Dismisses first so the dialog is not left behind when the market or browser opens.
          DialogUtils.dismissDialog(activity, dialog)
          UpdateManager.startUpdate(activity, data)
        }
      })
    }
    DialogUtils.showDialog(activity, dialog)
  }

  companion object {
    /**
     * One shared listener for every failure dialog; the !! means it throws if called with a null
     * dialog.
     */
    object DismissListener : RemindDialog.OnSingleClickListener {
      override fun onConfirmClick(remindDialog: RemindDialog?, view: View?) {
        remindDialog!!.dismiss()
      }
    }

  }
}
